// Stand-in for Minecraft 1.20.1: PrimedTnt.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class PrimedTnt extends Entity {
    /**
     * The game's constructor also takes a level and a nullable igniter.
     */
    public PrimedTnt(double x, double y, double z) {
        super(x, y, z);
    }
}
