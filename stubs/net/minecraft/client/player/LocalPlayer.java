// Stand-in for Minecraft 1.20.1: LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /**
     * The game's constructor takes the client, level and network handler instead.
     */
    public LocalPlayer(double x, double y, double z) {
        super(x, y, z);
    }
}
