/*
 * Turns each optimization off in the client config, puts a far entity, a far block entity and 60
 * TNT in the world, and checks that everything is drawn, spawned and finalized with nothing
 * culled, capped or flagged as an emergency.
 */
package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltenor.config.PerformancePreset.ParticleDensity;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

class OffSettingsTest {

    @Test
    void withEveryOptimizationOffEverythingIsDrawnAndRun() throws Exception {
        ClientLevel level = Game.world();
        var config = WeltenorConfig.CLIENT;
        config.enableEntityRenderCulling.set(false);
        config.enableBlockEntityOptimization.set(false);
        config.enableVerticalCulling.set(false);
        config.enableDirectionalCulling.set(false);
        config.particleDensity.set(ParticleDensity.ALL);
        config.explosionOptimization.set(WeltenorConfig.ExplosionMode.OFF);
        // Both sit 100 blocks behind the camera, beyond the default entity and block entity
        // distances of 64 and 48 shown by the HUD test.
        Entity far = Game.spawn(new Entity(0.5, 64, -100));
        BlockEntity chest = new BlockEntity(new BlockPos(0, 64, -100));
        level.blockEntities.add(chest);
        // Sixty TNT is the count that turns on emergency mode under the default settings.
        ExplosionTest.spawnTnt(60, 30.5);

        assertNotNull(Game.text(ExplosionTest.tickAndFrame(), "TNT: 60"));
        assertTrue(Game.drawnEntities().contains(far));
        assertTrue(Game.MC.levelRenderer.blockEntityRenderDispatcher.drawn.contains(chest));
        assertEquals(60, ExplosionTest.drawnTnt());
        // 15000 is every section: 625 chunk columns of 24 sections each.
        assertEquals(15000, Game.MC.levelRenderer.sectionsDrawn);
        // With density ALL, all 200 particles are accepted, where DECREASED allows 120 at this
        // distance.
        assertEquals(200, EffectsTest.addParticles(200, 10));
        // All 20 finalize, where the default mode lets 8 with particles through per tick.
        assertEquals(20, ExplosionTest.explode(20, true));
        assertNotNull(Game.text(ExplosionTest.tickAndFrame(), "TNT: 60"));
        assertTrue(Game.text(ExplosionTest.tickAndFrame(), "[EMERGENCY]") == null);
    }
}
