// Stand-in for Minecraft 1.20.1: EnchantmentTableBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class EnchantmentTableBlockEntity extends BlockEntity {
    /**
     * The game's constructor also takes the block state.
     */
    public EnchantmentTableBlockEntity(BlockPos pos) {
        super(pos);
    }
}
