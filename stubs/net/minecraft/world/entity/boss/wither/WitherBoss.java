// Stand-in for Minecraft 1.20.1: WitherBoss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.Entity;

public class WitherBoss extends Entity {
    /**
     * The game's constructor takes an entity type and level instead.
     */
    public WitherBoss(double x, double y, double z) {
        super(x, y, z);
    }
}
