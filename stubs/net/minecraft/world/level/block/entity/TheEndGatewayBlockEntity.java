// Stand-in for Minecraft 1.20.1: TheEndGatewayBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class TheEndGatewayBlockEntity extends TheEndPortalBlockEntity {
    /**
     * The game's constructor also takes the block state.
     */
    public TheEndGatewayBlockEntity(BlockPos pos) {
        super(pos);
    }
}
