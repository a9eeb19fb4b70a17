/*
 * Caps how many particle-spawning explosions the client finalizes in one game tick. It cancels
 * finalizeExplosion once a static per-tick counter passes the limit for the configured mode. Every
 * call first notifies ExplosionOptimizer, including calls that are later exempted or cancelled.
 */
package com.weltenor.mixin;

import com.weltenor.client.render.ExplosionOptimizer;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Explosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Limits how many particle-spawning explosions are finalized per game tick;
 * explosions beyond the limit are cancelled.
 */
@Mixin(Explosion.class)
public class ExplosionMixin {

    /**
     * Shared by all Explosion instances because it is static.
     */
    @Unique
    private static int weltenor$count = 0;

    /**
     * Starts at -1, so the first counted explosion always resets the counter.
     */
    @Unique
    private static long weltenor$lastTick = -1;

    @Inject(method = "finalizeExplosion", at = @At("HEAD"), cancellable = true)
    private void weltenor$onFinalizeExplosion(boolean spawnParticles, CallbackInfo ci) {
        ExplosionOptimizer.onExplosion();
        var mode = WeltenorConfig.CLIENT.explosionOptimization.get();
        if (mode == WeltenorConfig.ExplosionMode.OFF) {
            return;
        }

        // Explosions that spawn no particles return before counting, so they never use up the
        // limit.
        if (!spawnParticles) {
            return;
        }

        var level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        long currentTick = level.m_46467_();
        if (currentTick != weltenor$lastTick) {
            weltenor$lastTick = currentTick;
            weltenor$count = 0;
        }

        weltenor$count++;

        // The count is raised before the check, so under BALANCED the 8th explosion in a tick
        // still runs and the 9th onward is cancelled.
        int limit = mode == WeltenorConfig.ExplosionMode.AGGRESSIVE ? 3 : 8;
        if (weltenor$count > limit) {
            ci.cancel();
        }
    }
}
