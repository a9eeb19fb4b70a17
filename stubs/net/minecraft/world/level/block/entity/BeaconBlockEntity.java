// Stand-in for Minecraft 1.20.1: BeaconBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BeaconBlockEntity extends BlockEntity {
    /**
     * The game's constructor also takes the block state.
     */
    public BeaconBlockEntity(BlockPos pos) {
        super(pos);
    }
}
