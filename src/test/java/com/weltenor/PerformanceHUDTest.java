/*
 * Checks the lines the performance HUD draws in each FPS display mode, using the default settings
 * from a new world. It also checks that the HUD draws nothing when the GUI is hidden.
 */
package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltenor.config.WeltenorConfig;
import com.weltenor.config.WeltenorConfig.FpsDisplay;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class PerformanceHUDTest {

    private static List<String> hud() {
        return Game.frames(10).texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void eachDisplayModeDrawsItsLinesAndAHiddenGuiNone() throws Exception {
        Game.world();
        var display = WeltenorConfig.CLIENT.fpsDisplay;
        display.set(FpsDisplay.OFF);
        assertEquals(List.of(), hud());

        display.set(FpsDisplay.SIMPLE);
        List<String> lines = hud();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).matches("\\d+ FPS"), lines::toString);

        display.set(FpsDisplay.DETAILED);
        lines = hud();
        assertEquals(6, lines.size(), lines::toString);
        assertEquals("weltenor v0.0.1", lines.get(0));
        assertTrue(lines.get(1).matches("\\d+ FPS"));
        assertEquals("Entity dist: 64  BE dist: 48  Particles: ALL", lines.get(2));
        assertEquals("VCull: Y[0..20]  surface=yes", lines.get(3));
        // Only the start of the sections line is fixed; the count must equal what the last frame
        // drew, and the rest varies.
        assertTrue(lines.get(4).startsWith("Sections: " + Game.MC.levelRenderer.sectionsDrawn + "/15000 (-"));
        assertEquals("Uploads: 0/frame", lines.get(5));

        // With this option set, which Game.world clears, the HUD draws no lines at all.
        Game.MC.f_91066_.f_92063_ = true;
        assertEquals(List.of(), hud());
    }
}
