// Stand-in for Minecraft 1.20.1: ConduitBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ConduitBlockEntity extends BlockEntity {
    /**
     * The game's constructor also takes the block state.
     */
    public ConduitBlockEntity(BlockPos pos) {
        super(pos);
    }
}
