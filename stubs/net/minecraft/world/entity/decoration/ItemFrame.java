// Stand-in for Minecraft 1.20.1: ItemFrame.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;

public class ItemFrame extends Entity {
    /**
     * The game's constructor takes an entity type and level instead.
     */
    public ItemFrame(double x, double y, double z) {
        super(x, y, z);
    }
}
