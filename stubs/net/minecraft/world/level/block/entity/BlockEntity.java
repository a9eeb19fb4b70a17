// Stand-in for Minecraft 1.20.1: BlockEntity, a block with its own renderer (a chest, a sign...).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos pos;

    public BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos m_58899_() { return pos; }
}
