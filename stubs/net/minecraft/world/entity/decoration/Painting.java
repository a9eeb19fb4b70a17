// Stand-in for Minecraft 1.20.1: Painting.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;

public class Painting extends Entity {
    /**
     * The game's constructor takes an entity type and level instead.
     */
    public Painting(double x, double y, double z) {
        super(x, y, z);
    }
}
