// Stand-in for Minecraft 1.20.1: Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

/**
 * Concrete here; the game's Projectile is abstract.
 */
public class Projectile extends Entity {
    public Projectile(double x, double y, double z) {
        super(x, y, z);
    }
}
