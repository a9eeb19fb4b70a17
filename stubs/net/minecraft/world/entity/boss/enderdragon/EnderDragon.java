// Stand-in for Minecraft 1.20.1: EnderDragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;

public class EnderDragon extends Entity {
    /**
     * The game's constructor takes an entity type and level instead.
     */
    public EnderDragon(double x, double y, double z) {
        super(x, y, z);
    }
}
