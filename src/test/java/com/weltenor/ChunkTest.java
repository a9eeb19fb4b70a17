package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;

import org.junit.jupiter.api.Test;

/** Render distance 12: 25 x 25 chunks of 24 sections (-4..19) around the player, who stands at y=64 on the surface. */
class ChunkTest {
    /**
     * Shared by all tests; Game.world() puts every value back to its default before each one.
     */
    private static final WeltenorConfig.ClientConfig CONFIG = WeltenorConfig.CLIENT;

    /** Frames enough for the vertical culling to look at the player again; the sections the last one drew. */
    private static int sections() {
        Game.frames(10);
        return Game.MC.levelRenderer.sectionsDrawn;
    }

    @Test
    void uploadsPastTheFrameBudgetWaitForLaterFramesAndAreCounted() throws Exception {
        Game.world();
        CONFIG.fpsDisplay.set(WeltenorConfig.FpsDisplay.DETAILED);
        ChunkRenderDispatcher dispatcher = Game.MC.levelRenderer.chunkRenderDispatcher;
        int before = dispatcher.uploadsRun;
        for (int i = 0; i < 30; i++) dispatcher.schedule(() -> {});
        GuiGraphics g = Game.frames(1);
        int first = dispatcher.uploadsRun - before;
        assertTrue(first >= 6 && first <= 24, "uploads in the first frame: " + first);
        assertNotNull(Game.text(g, "Uploads: " + first + "/frame"));
        // With at least 6 in the first frame, at most 24 are left, and four more frames at 6 or
        // more each finish them.
        Game.frames(4);
        assertEquals(30, dispatcher.uploadsRun - before);
    }

    @Test
    void sectionsAreCulledVerticallyDistantlyAndBehindUpToTheCap() throws Exception {
        Game.world();
        // Vertical culling stays on, so it alone trims sections here.
        CONFIG.enableDirectionalCulling.set(false);
        CONFIG.enableDistantChunkCulling.set(false);
        assertEquals(625 * 20, sections()); // from 4 sections below the player's (4) up

        // 13 x 13 = 169 columns lie within 6 chunks; the other 456 lose 2 sections each: 12500 -
        // 912 = 11588.
        CONFIG.enableDistantChunkCulling.set(true);
        assertEquals(625 * 20 - (625 - 169) * 2, sections()); // past 6 chunks, not 2 sections below the surface

        // behind the camera past 48 blocks
        int ahead = 0, near = 0;
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                for (int y = -4; y < 20; y++) {
                    // Section centres seen from the camera at (0.5, 65.62, 0.5): 16 * x + 8 - 0.5
                    // gives 16 * x + 7.5.
                    double dx = x * 16 + 7.5, dy = y * 16 + 8 - 65.62, dz = z * 16 + 7.5;
                    double distSq = dx * dx + dy * dy + dz * dz;
                    // The camera looks toward +z, so dz >= 0 is ahead; anything within 48 blocks
                    // is kept whatever its direction.
                    if (distSq <= 48 * 48 || dz >= 0) ahead++;
                    if (distSq <= 32 * 32) near++;
                }
            }
        }
        // Vertical culling off, so all 24 sections, -4..19, take part, as the loop counts.
        CONFIG.enableVerticalCulling.set(false);
        CONFIG.enableDirectionalCulling.set(true);
        // Above the 625 * 24 = 15000 sections, so the cap cuts nothing.
        CONFIG.maxVisibleSections.set(100_000);
        assertEquals(ahead, sections());

        CONFIG.maxVisibleSections.set(256);
        CONFIG.fpsDisplay.set(WeltenorConfig.FpsDisplay.DETAILED);
        assertEquals(256 + near, sections()); // sections within 32 blocks pass the cap
        assertNotNull(Game.text(Game.frames(1), "Sections: " + (256 + near) + "/15000"));
    }

    @Test
    void verticalRangeOnTheSurfaceAndUnderground() throws Exception {
        Game.world();
        CONFIG.enableDirectionalCulling.set(false);
        CONFIG.enableDistantChunkCulling.set(false);
        CONFIG.verticalCullingRange.set(1);
        assertEquals(625 * 17, sections()); // sections 3..19

        Game.MC.f_91074_.y = 20; // section 1, far below the surface: range + 2 both ways
        assertEquals(625 * 7, sections());
        CONFIG.verticalCullingRange.set(4);
        assertEquals(625 * 12, sections()); // -5..7, in a world from section -4
    }
}
