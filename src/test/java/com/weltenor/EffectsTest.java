/*
 * Checks that the particle density setting caps how many particles one frame accepts, depending on
 * how far ahead of or behind the camera they are, and that the animation quality setting sets how
 * many texture animation cycles eight client ticks run.
 */
package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weltenor.config.PerformancePreset.ParticleDensity;
import com.weltenor.config.WeltenorConfig;

import java.util.List;

import net.minecraft.client.particle.Particle;

import org.junit.jupiter.api.Test;

class EffectsTest {

    /** In a new frame, adds n particles at distance z ahead of the camera; returns how many were added. */
    static int addParticles(int n, double z) {
        // Drawing a frame first puts each call's particles in a frame of their own, so an earlier
        // call's count does not eat into this call's limit.
        Game.frames(1);
        List<Particle> live = Game.MC.particleEngine.particles;
        int before = live.size();
        // With x 0.5 and y 65.62 the particle sits level with the camera (player at 0.5, 64, 0.5
        // plus 1.62), so its distance is exactly z blocks: ahead for positive z, behind for
        // negative.
        for (int i = 0; i < n; i++) Game.MC.particleEngine.add(new Particle(0.5, 65.62, z + 0.5));
        return live.size() - before;
    }

    @Test
    void particlesAreLimitedByDensity() throws Exception {
        Game.world();
        var density = WeltenorConfig.CLIENT.particleDensity;
        density.set(ParticleDensity.DECREASED);
        // Under DECREASED, 200 requests give 120 at 10 blocks ahead or 20 behind, but 40 at 70
        // ahead or 30 behind, so the lower cap starts nearer on the side behind the camera.
        assertEquals(120, addParticles(200, 10));
        assertEquals(40, addParticles(200, 70));
        assertEquals(40, addParticles(200, -30));
        assertEquals(120, addParticles(200, -20));
        density.set(ParticleDensity.MINIMAL);
        assertEquals(40, addParticles(200, 10));
        assertEquals(15, addParticles(200, 70));
        density.set(ParticleDensity.NONE);
        assertEquals(0, addParticles(10, 10));
    }

    @Test
    void animationCyclesFollowTheQuality() throws Exception {
        Game.world();
        // Quality and expected cycles are paired by index: over eight ticks, 1.0 and 0.75 run all
        // 8, 0.5 runs 4 and 0.25 runs 2.
        double[] quality = {1.0, 0.75, 0.5, 0.25};
        int[] cycles = {8, 8, 4, 2};
        for (int q = 0; q < quality.length; q++) {
            WeltenorConfig.CLIENT.animationQuality.set(quality[q]);
            int before = Game.MC.textureAtlas.animationCycles;
            for (int i = 0; i < 8; i++) Game.MC.tick();
            assertEquals(cycles[q], Game.MC.textureAtlas.animationCycles - before, "quality " + quality[q]);
        }
    }
}
