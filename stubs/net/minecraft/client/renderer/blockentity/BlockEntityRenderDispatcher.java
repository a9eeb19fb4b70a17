// Stand-in for Minecraft 1.20.1: BlockEntityRenderDispatcher; drawing a block entity adds it to the frame's list.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
    public final List<BlockEntity> drawn = new ArrayList<>();

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack,
                                               MultiBufferSource buffers) {
        drawn.add(blockEntity);
    }
}
