// Stand-in for Minecraft 1.20.1: ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
    /**
     * The game's constructor also takes a level and item stack.
     */
    public ItemEntity(double x, double y, double z) {
        super(x, y, z);
    }
}
