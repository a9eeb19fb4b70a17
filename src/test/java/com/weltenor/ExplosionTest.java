package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.weltenor.config.WeltenorConfig;
import com.weltenor.config.WeltenorConfig.ExplosionMode;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Explosion;

import org.junit.jupiter.api.Test;

class ExplosionTest {

    /** Finalizes n explosions as the client does when they arrive; returns how many went through. */
    static int explode(int n, boolean spawnParticles) {
        int done = 0;
        for (int i = 0; i < n; i++) {
            Explosion explosion = new Explosion();
            explosion.finalizeExplosion(spawnParticles);
            // Only explosions the mod let through end up finalized, so this tally is the number
            // that passed the limit.
            done += explosion.finalized ? 1 : 0;
        }
        return done;
    }

    static void spawnTnt(int n, double z) {
        // At x 0.5 and y 64 the TNT stands on the player's line of sight, z minus 0.5 blocks
        // ahead.
        for (int i = 0; i < n; i++) Game.spawn(new PrimedTnt(0.5, 64, z));
    }

    static long drawnTnt() {
        return Game.drawnEntities().stream().filter(e -> e instanceof PrimedTnt).count();
    }

    /** The next tick and its first frame, with the detailed HUD. */
    static GuiGraphics tickAndFrame() {
        // The TNT count and the EMERGENCY tag only appear in the detailed HUD, so every check that
        // reads them goes through this helper.
        WeltenorConfig.CLIENT.fpsDisplay.set(WeltenorConfig.FpsDisplay.DETAILED);
        Game.MC.tick();
        return Game.frames(1);
    }

    @Test
    void explosionsWithParticlesAreLimitedPerTick() throws Exception {
        Game.world();
        // Ten explosions with particles in one tick: eight finalize and two are dropped.
        assertEquals(8, explode(10, true));
        // An explosion without particles still finalizes after that cap of eight is used up.
        assertEquals(1, explode(1, false));
        // A new tick restarts the count, so the aggressive cap of three is measured on its own.
        Game.MC.tick();
        WeltenorConfig.CLIENT.explosionOptimization.set(ExplosionMode.AGGRESSIVE);
        assertEquals(3, explode(10, true));
    }

    @Test
    void tntBudgetLimitsTheTicksFirstFrame() throws Exception {
        Game.world();
        // Spaced 0.8 apart, the 25 TNT run from 20.5 to 39.7 blocks ahead; the first frame after
        // the tick draws 20 of them.
        for (int i = 0; i < 25; i++) Game.spawn(new PrimedTnt(0.5, 64, 20.5 + i * 0.8));
        tickAndFrame();
        assertEquals(20, drawnTnt());
        WeltenorConfig.CLIENT.explosionOptimization.set(ExplosionMode.OFF);
        tickAndFrame();
        assertEquals(25, drawnTnt());
    }

    @Test
    void emergencyModeByTntCountAndByExplosionRate() throws Exception {
        Game.world();
        spawnTnt(30, 30.5);
        assertNull(Game.text(tickAndFrame(), "[EMERGENCY]"));
        WeltenorConfig.CLIENT.explosionOptimization.set(ExplosionMode.AGGRESSIVE);
        assertNotNull(Game.text(tickAndFrame(), "TNT: 30  [EMERGENCY]"));

        // A new world restores the default mode, so from here emergency comes from the count of 60
        // alone, where 30 needed AGGRESSIVE.
        Game.world();
        spawnTnt(59, 30.5);
        // Fifty-nine TNT at 30 blocks and one at 10; in emergency only the near one is still
        // drawn.
        spawnTnt(1, 10.5);
        assertNotNull(Game.text(tickAndFrame(), "TNT: 60  [EMERGENCY]"));
        assertEquals(1, drawnTnt()); // only TNT within 16 blocks

        Game.world();
        tickAndFrame();
        // Fourteen explosions before one tick leave the HUD out of emergency; sixteen more before
        // the next tick turn it on.
        explode(14, true);
        assertNull(Game.text(tickAndFrame(), "[EMERGENCY]"));
        explode(16, true);
        assertNotNull(Game.text(tickAndFrame(), "[EMERGENCY]"));
    }
}
