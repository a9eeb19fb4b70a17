/*
 * Caps how many particles are added per frame, based on the configured density. Each add call is
 * checked at HEAD: ALL passes and NONE cancels. Any other density counts calls per frame, using
 * VisibilityCache's frame id to detect a new frame. Past the soft cap only close, not-behind
 * particles pass, and past the hard cap every call is cancelled.
 */
package com.weltenor.mixin;

import com.weltenor.client.render.VisibilityCache;
import com.weltenor.config.PerformancePreset;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Limita o número de partículas adicionadas por frame.
 *
 * Estratégia: injetar em ParticleEngine.add() e cancelar quando o teto
 * foi atingido para o frame atual. Acima do teto suave, só partículas
 * próximas e à frente da câmera passam; acima do teto rígido, nenhuma.
 */
@Mixin(ParticleEngine.class)
public class ParticleEngineMixin {

    /**
     * Static, so it is shared by every ParticleEngine instance; it counts every add call in the
     * frame, cancelled ones included.
     */
    @Unique private static int  weltenor$count     = 0;
    @Unique private static long weltenor$lastFrame = -1L;

    @Unique private static final double WELTENOR$DIST_CULL_SQ   = 64 * 64;
    @Unique private static final double WELTENOR$BEHIND_CULL_SQ = 24 * 24;

    @Inject(method = "add(Lnet/minecraft/client/particle/Particle;)V", at = @At("HEAD"), cancellable = true)
    private void weltenor$onAddParticle(Particle particle, CallbackInfo ci) {
        PerformancePreset.ParticleDensity density = WeltenorConfig.CLIENT.particleDensity.get();
        if (density == PerformancePreset.ParticleDensity.ALL) return;
        if (density == PerformancePreset.ParticleDensity.NONE) { ci.cancel(); return; }

        long frame = VisibilityCache.getFrameId();
        // With MINIMAL, the 41st call in a frame exceeds hardCap 40 and is cancelled until the
        // frame id changes.
        if (frame != weltenor$lastFrame) { weltenor$lastFrame = frame; weltenor$count = 0; }
        weltenor$count++;

        int hardCap = density == PerformancePreset.ParticleDensity.MINIMAL ? 40 : 120;
        int softCap = density == PerformancePreset.ParticleDensity.MINIMAL ? 15 : 40;

        if (weltenor$count > hardCap) { ci.cancel(); return; }

        if (weltenor$count > softCap) {
            AABB bb = particle.m_107277_();
            // Uses the box's midpoint on each axis as the particle's position.
            double px = (bb.f_82288_ + bb.f_82291_) * 0.5;
            double py = (bb.f_82289_ + bb.f_82292_) * 0.5;
            double pz = (bb.f_82290_ + bb.f_82293_) * 0.5;
            double distSq = VisibilityCache.distSqToCamera(px, py, pz);

            // Squared distances avoid a square root; 4096 means 64 blocks.
            if (distSq > WELTENOR$DIST_CULL_SQ) { ci.cancel(); return; }
            if (distSq > WELTENOR$BEHIND_CULL_SQ && VisibilityCache.isBehindCamera(px, py, pz)) {
                ci.cancel();
            }
        }
    }
}
