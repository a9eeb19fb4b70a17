package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltenor.client.WeltenorClient;
import com.weltenor.client.gui.WeltenorSettingsScreen;
import com.weltenor.config.PerformancePreset;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class SettingsScreenTest {
    /**
     * Screen is abstract, hence the empty subclass; this one instance is what Done must return to.
     */
    private final Screen options = new Screen(Component.m_237113_("Options")) {};

    /** Opens Video Settings from the options menu, as the game does, and draws a frame. */
    private GuiGraphics open() throws Exception {
        Game.world();
        Game.MC.m_91152_(new VideoSettingsScreen(options, Game.MC.f_91066_));
        return Game.frames(1);
    }

    /** Clicks a section header and lets it fold open or shut. */
    private static GuiGraphics toggle(GuiGraphics g, String header) {
        Game.click(g, header);
        // Six ticks give the fold time to finish before the next frame is recorded.
        for (int i = 0; i < 6; i++) Game.MC.tick();
        return Game.frames(1);
    }

    private static void assertNoKeys(GuiGraphics g) {
        assertTrue(g.texts.stream().noneMatch(t -> t.text().contains("Weltenor.")), g.texts::toString);
    }

    @Test
    void videoSettingsOpenOursWithTheirParentUnlessSkippedOnce() throws Exception {
        open();
        assertInstanceOf(WeltenorSettingsScreen.class, Game.MC.screen);
        // Done must reopen the exact parent passed to Video Settings, not a new options screen.
        Game.click(Game.frames(1), "Done");
        assertSame(options, Game.MC.screen);

        WeltenorClient.skipVideoRedirect = true;
        Game.MC.m_91152_(new VideoSettingsScreen(options, Game.MC.f_91066_));
        // The flag lets this one Video Settings screen stay open and is reset at once, so the next
        // opening is redirected again.
        assertInstanceOf(VideoSettingsScreen.class, Game.MC.screen);
        assertFalse(WeltenorClient.skipVideoRedirect);
        Game.MC.m_91152_(new VideoSettingsScreen(options, Game.MC.f_91066_));
        assertInstanceOf(WeltenorSettingsScreen.class, Game.MC.screen);
    }

    @Test
    void headerClickOpensItsSectionAndClosesTheOthers() throws Exception {
        GuiGraphics g = toggle(open(), "Rendering");
        assertNotNull(Game.text(g, "Entity Culling: ON"));
        g = toggle(g, "Chunk Culling");
        // Opening Chunk Culling folds Rendering shut, so its options are no longer drawn.
        assertNull(Game.text(g, "Entity Culling"));
        assertNotNull(Game.text(g, "Vertical Culling: ON"));
        assertNoKeys(g);
        // A second click on the open header folds it shut.
        assertNull(Game.text(toggle(g, "Chunk Culling"), "Vertical Culling"));
    }

    @Test
    void optionClicksChangeTheirSettings() throws Exception {
        GuiGraphics g = toggle(open(), "Rendering");
        // Both clicks use positions from the same frame; the second click lands on the distance
        // slider, and a slider takes its value from the click's x, so the test only checks that
        // the distance moved away from 64.
        Game.click(g, "Entity Culling: ON");
        Game.click(g, "Entity Distance: 64");
        int distance = WeltenorConfig.CLIENT.entityRenderDistance.get();
        assertFalse(WeltenorConfig.CLIENT.enableEntityRenderCulling.get());
        assertNotEquals(64, distance);
        g = Game.frames(1);
        assertNotNull(Game.text(g, "Entity Culling: OFF"));
        assertNotNull(Game.text(g, "Entity Distance: " + distance));
    }

    @Test
    void presetButtonAppliesTheNextPreset() throws Exception {
        // Balanced is the default preset, and one click moves to HIGH_QUALITY, which sets
        // distances 128 and 96, full animation quality and entity culling off.
        Game.click(toggle(open(), "Presets"), "Preset: Balanced");
        var config = WeltenorConfig.CLIENT;
        assertEquals(PerformancePreset.HIGH_QUALITY, config.performancePreset.get());
        assertEquals(128, config.entityRenderDistance.get());
        assertEquals(96, config.blockEntityRenderDistance.get());
        assertEquals(1.0, config.animationQuality.get());
        assertFalse(config.enableEntityRenderCulling.get());
    }

    @Test
    void hoveredOptionAndHeaderShowTheirTooltipsAfterTheDelay() throws Exception {
        GuiGraphics.Text option = Game.text(toggle(open(), "Rendering"), "Entity Culling: ON");
        Game.MC.mouseX = option.x() + 1;
        Game.MC.mouseY = option.y() + 1;
        // A hover that has just begun shows no tooltip yet.
        assertNull(Game.text(Game.frames(1), "FPS Impact"));
        // 400 ms passes the option's tooltip delay before the next frame.
        Thread.sleep(400);
        GuiGraphics g = Game.frames(1);
        assertNotNull(Game.text(g, "Hides entities that are too far away"));
        assertNotNull(Game.text(g, "FPS Impact: High"));
        assertNotNull(Game.text(g, "Improves FPS"));
        assertNoKeys(g);

        GuiGraphics.Text header = Game.text(g, "Rendering");
        Game.MC.mouseX = header.x();
        Game.MC.mouseY = header.y();
        // This frame starts the hover on the header; 250 ms later the next frame shows its
        // tooltip.
        Game.frames(1);
        Thread.sleep(250);
        g = Game.frames(1);
        assertNotNull(Game.text(g, "Entity and block entity render"));
        assertNoKeys(g);
    }
}
