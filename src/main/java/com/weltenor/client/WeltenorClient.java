package com.weltenor.client;

import com.weltenor.Weltenor;
import com.weltenor.WeltenorConstants;
import com.weltenor.client.gui.WeltenorSettingsScreen;
import com.weltenor.client.performance.PerformanceHUD;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side initialization for Weltenor.
 * Handles HUD registration and the settings screen redirect.
 */
@Mod.EventBusSubscriber(modid = WeltenorConstants.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WeltenorClient {

    /**
     * When set, the next opening of the vanilla VideoSettingsScreen is not
     * redirected; the flag is cleared after one use.
     */
    public static boolean skipVideoRedirect = false;

    /**
     * Fires once during client setup. Both handlers go on the Forge event bus, not the mod bus,
     * because they listen for screen and overlay events.
     */
    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        Weltenor.LOGGER.info("Weltenor client-side initialization...");

        // Register client event handlers
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());

        // Register performance HUD overlay
        MinecraftForge.EVENT_BUS.register(new PerformanceHUD());

        Weltenor.LOGGER.info("Weltenor client systems registered.");
    }

    /**
     * Find the parent screen of VideoSettingsScreen via reflection.
     */
    static Screen getParentScreen(Screen screen) {
        // Walks from the concrete class up to, but not including, Screen. It returns the first
        // Screen-typed field that is not null. It returns null if there is none or if reflection
        // throws, for example when setAccessible is refused.
        try {
            Class<?> cls = screen.getClass();
            while (cls != null && cls != Screen.class) {
                for (Field f : cls.getDeclaredFields()) {
                    if (Screen.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        Object val = f.get(screen);
                        // A null field is skipped, so the search goes on to later fields and
                        // superclasses.
                        if (val instanceof Screen parent) return parent;
                    }
                }
                cls = cls.getSuperclass();
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Client event handler — redirects vanilla VideoSettingsScreen to ours.
     */
    public static class ClientEventHandler {

        @SubscribeEvent
        public void onScreenInit(ScreenEvent.Init.Post event) {
            // Post runs after the vanilla screen has built its widgets. Every other screen passes
            // through untouched.
            if (!(event.getScreen() instanceof VideoSettingsScreen videoScreen)) return;

            // Don't intercept if we're intentionally opening the vanilla screen
            if (skipVideoRedirect) {
                // Clearing the flag here makes it one-shot: only the next vanilla video screen
                // opens without being redirected.
                skipVideoRedirect = false;
                return;
            }

            Minecraft mc = Minecraft.m_91087_();
            // If no parent is found, the vanilla screen itself becomes the parent of the
            // replacement.
            Screen parent = getParentScreen(videoScreen);

            // Always replace with our screen
            mc.m_91152_(new WeltenorSettingsScreen(parent != null ? parent : videoScreen));
        }
    }
}
