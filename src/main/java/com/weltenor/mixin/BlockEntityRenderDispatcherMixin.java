package com.weltenor.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltenor.client.render.VisibilityCache;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.level.block.entity.EnchantmentTableBlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Optimizes block entity rendering by skipping distant/behind block entities
 * and frame-skipping far ones. Beacons, enchanting tables, end gateways,
 * end portals and conduits are untouched.
 * Client-side only.
 */
@Mixin(BlockEntityRenderDispatcher.class)
public class BlockEntityRenderDispatcherMixin {

    @Unique
    private static long weltenor$cachedFrame = -1;

    @Unique
    private static boolean weltenor$beEnabled;

    @Unique
    private static long weltenor$beMaxDistSq;

    /**
     * Config values are re-read at most once per frame id instead of once per block entity. The
     * limit is stored squared so it compares directly with squared distances; the long cast comes
     * before the multiply (128 gives 16384).
     */
    @Unique
    private static void weltenor$refreshCache() {
        long frame = VisibilityCache.getFrameId();
        if (frame != weltenor$cachedFrame) {
            weltenor$cachedFrame = frame;
            weltenor$beEnabled = WeltenorConfig.CLIENT.enableBlockEntityOptimization.get();
            int maxDist = WeltenorConfig.CLIENT.blockEntityRenderDistance.get();
            weltenor$beMaxDistSq = (long) maxDist * maxDist;
        }
    }

    /**
     * Skip rendering distant/behind block entities during the main render pass.
     * Heavy special block entities (enchanting table, beacon, end gateway, end portal, conduit)
     * are exempt and always render.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private <E extends BlockEntity> void weltenor$onRenderBlockEntity(E blockEntity, float partialTick,
                                                                     PoseStack poseStack, MultiBufferSource bufferSource,
                                                                     CallbackInfo ci) {
        // Runs before the enabled check so that toggling the option takes effect on the next
        // frame.
        weltenor$refreshCache();
        if (!weltenor$beEnabled) return;

        // Always render heavy special block entities regardless of distance
        if (blockEntity instanceof BeaconBlockEntity ||
            blockEntity instanceof EnchantmentTableBlockEntity ||
            blockEntity instanceof TheEndGatewayBlockEntity ||
            blockEntity instanceof TheEndPortalBlockEntity ||
            blockEntity instanceof ConduitBlockEntity) {
            // Exempt types return before any distance test, so they never reach a cancel.
            return;
        }

        // Distances are measured from the block's centre, hence the +0.5 on each axis.
        BlockPos pos = blockEntity.m_58899_();
        double bx = pos.m_123341_() + 0.5;
        double by = pos.m_123342_() + 0.5;
        double bz = pos.m_123343_() + 0.5;

        // All thresholds are squared block distances: 16² = 256, 32² = 1024, 48² = 2304, 96² =
        // 9216.
        double distSq = VisibilityCache.distSqToCamera(bx, by, bz);

        // Very close: always render (within 16 blocks)
        if (distSq < 256) return;

        // Beyond max render distance: skip entirely
        if (distSq > weltenor$beMaxDistSq) {
            // Cancelling at HEAD skips the whole vanilla render for this block entity in this
            // frame only.
            ci.cancel();
            return;
        }

        // Beyond 32 blocks: skip if behind camera
        if (distSq > 1024 && VisibilityCache.isBehindCamera(bx, by, bz)) {
            ci.cancel();
            return;
        }

        // Beyond 48 blocks: render every 2nd frame, beyond 96 blocks every 4th
        if (distSq > 2304) {
            int interval = (distSq > 9216) ? 4 : 2;
            // Adding the position hash staggers which frame each block entity renders on, so
            // distant ones don't all drop out on the same frame.
            if ((VisibilityCache.getFrameId() + pos.hashCode()) % interval != 0) {
                ci.cancel();
            }
        }
    }
}
