/*
 * Checks that loading the mod registers its client config spec as weltenor-client.toml, that a
 * frame draws the HUD's FPS text, and that opening Video Settings leaves the mod's settings screen
 * open instead.
 */
package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.weltenor.client.gui.WeltenorSettingsScreen;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;

class LoadingTest {

    @Test
    void loadingRegistersTheConfigAndSetupPutsHudAndRedirectOnTheForgeBus() throws Exception {
        Game.world();
        // The registered spec must be the very same object the mod exposes, not an equal copy.
        assertSame(WeltenorConfig.CLIENT_SPEC, ModLoadingContext.get().configs.get("weltenor-client.toml"));
        assertNotNull(Game.text(Game.frames(1), " FPS"));
        Game.MC.m_91152_(new VideoSettingsScreen(null, Game.MC.f_91066_));
        assertInstanceOf(WeltenorSettingsScreen.class, Game.MC.screen);
    }
}
