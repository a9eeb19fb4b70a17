/*
 * Bootstraps the mod when the loader builds the @Mod class. It registers the client config spec
 * under a fixed TOML file name, hooks a common-setup listener onto the mod event bus, and
 * registers the instance on the global Forge event bus.
 */
package com.weltenor;

import com.weltenor.config.WeltenorConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(WeltenorConstants.MOD_ID)
public class Weltenor {

    public static final Logger LOGGER = LogManager.getLogger(WeltenorConstants.MOD_NAME);

    /**
     * The two log lines bracket the registrations, so a missing "initialized" line means one of
     * the registration calls failed.
     */
    public Weltenor() {
        LOGGER.info("Weltenor {} initializing...", WeltenorConstants.MOD_VERSION);

        // Register configs
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                WeltenorConfig.CLIENT_SPEC,
                "weltenor-client.toml"
        );

        // Register setup listener
        FMLJavaModLoadingContext.get().getModEventBus()
                .addListener(this::commonSetup);

        // Register on the Forge event bus
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Weltenor core initialized.");
    }

    /**
     * Only logs; the mod event bus calls it through the listener added in the constructor.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Weltenor common setup complete.");
    }
}
