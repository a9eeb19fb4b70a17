package com.weltenor.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltenor.client.render.ExplosionOptimizer;
import com.weltenor.client.render.VisibilityCache;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side entity render culling based on distance and camera direction.
 * - protect players, projectiles, dragon, wither, vehicles, passengers,
 *   the player's vehicle, the camera entity and a few other flagged entities
 * - distance < 24 blocks: always render
 * - distance > configured max: cull
 * - distance > 32 blocks: cull if behind camera
 * - distance > 48 blocks and item entity, item frame or painting: skip entirely
 * - distance 48-96 blocks: render every 2nd frame
 * - distance > 96 blocks: render every 4th frame
 */
@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {

    /**
     * Config values are re-read at most once per frame id instead of once per entity.
     */
    @Unique
    private static long weltenor$cachedFrame = -1;

    @Unique
    private static boolean weltenor$cullingEnabled;

    @Unique
    private static long weltenor$maxDistSq;

    @Unique
    private static void weltenor$refreshCache() {
        long frame = VisibilityCache.getFrameId();
        if (frame != weltenor$cachedFrame) {
            weltenor$cachedFrame = frame;
            weltenor$cullingEnabled = WeltenorConfig.CLIENT.enableEntityRenderCulling.get();
            int maxDist = WeltenorConfig.CLIENT.entityRenderDistance.get();
            weltenor$maxDistSq = (long) maxDist * maxDist;
        }
    }

    /**
     * Checked before any distance test, so a protected entity is never culled by the distance,
     * angle or frame-skip rules.
     */
    @Unique
    private static boolean weltenor$isProtected(Entity entity) {
        if (entity instanceof Player) return true;
        if (entity instanceof Projectile) return true;
        if (entity instanceof EnderDragon) return true;
        if (entity instanceof WitherBoss) return true;
        if (entity.m_142038_()) return true;
        if (entity.m_8077_()) return true;
        if (entity.m_20160_()) return true;
        if (entity.m_20159_()) return true;

        Minecraft mc = Minecraft.m_91087_();
        // Both the vehicle check and the camera check run only when this field is non-null.
        if (mc.f_91074_ != null) {
            if (entity.equals(mc.f_91074_.m_20202_())) return true;
            if (mc.f_91075_ == entity) return true;
        }
        return false;
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private <E extends Entity> void weltenor$onRenderEntity(E entity, double dx, double dy, double dz,
                                                            float yRot, float partialTick,
                                                            PoseStack poseStack, MultiBufferSource buffer,
                                                            int packedLight, CallbackInfo ci) {
        // The TNT check comes before the culling switch and the protection check, so primed TNT
        // follows the explosion budget even when culling is off.
        weltenor$refreshCache();

        // TNT render budget: follows the explosion mode, not the entity-culling switch
        if (entity instanceof PrimedTnt && !ExplosionOptimizer.shouldRenderTnt(
                VisibilityCache.distSqToCamera(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()))) {
            ci.cancel();
            return;
        }

        if (!weltenor$cullingEnabled) return;
        if (weltenor$isProtected(entity)) return;

        double ex = entity.m_20185_();
        double ey = entity.m_20186_();
        double ez = entity.m_20189_();

        // Thresholds are squared block distances: 24² = 576, 32² = 1024, 48² = 2304, 96² = 9216.
        double distSq = VisibilityCache.distSqToCamera(ex, ey, ez);

        // close entities always render (within 24 blocks)
        if (distSq < 576) return;

        // distance culling
        if (distSq > weltenor$maxDistSq) {
            // Only reached at 24 blocks or more, so a configured maximum below 24 still leaves
            // nearer entities visible.
            ci.cancel();
            return;
        }

        // angle culling: beyond 32 blocks, cull entities behind camera
        if (distSq > 1024 && VisibilityCache.isBehindCamera(ex, ey, ez)) {
            ci.cancel();
            return;
        }

        // item/minor entities over 48 blocks: skip entirely
        if (entity instanceof ItemEntity ||
            entity instanceof ItemFrame ||
            entity instanceof Painting) {
            // Items, item frames and paintings beyond 48 blocks are dropped outright rather than
            // frame-skipped.
            if (distSq > 2304) {
                ci.cancel();
                return;
            }
        }

        // frame skipping for distant entities
        if (distSq > 2304) {
            int interval = (distSq > 9216) ? 4 : 2;
            // Adding the entity id staggers entities across frames; for example, with interval 4,
            // frame 10 and id 2, 12 % 4 = 0, so the entity renders.
            if ((VisibilityCache.getFrameId() + entity.m_19879_()) % interval != 0) {
                ci.cancel();
            }
        }
    }
}
