// Stand-in for Minecraft 1.20.1: TheEndPortalBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class TheEndPortalBlockEntity extends BlockEntity {
    /**
     * The game's constructor also takes the block state.
     */
    public TheEndPortalBlockEntity(BlockPos pos) {
        super(pos);
    }
}
