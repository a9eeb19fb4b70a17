// Stand-in for Minecraft 1.20.1: Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

/**
 * Concrete here; the game's Player is abstract.
 */
public class Player extends Entity {
    public Player(double x, double y, double z) {
        super(x, y, z);
    }
}
