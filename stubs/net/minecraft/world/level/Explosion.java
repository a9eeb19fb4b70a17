// Stand-in for Minecraft 1.20.1: Explosion; finalizing it marks it done (sound and particles).
package net.minecraft.world.level;

public class Explosion {
    public boolean finalized;

    public void finalizeExplosion(boolean spawnParticles) {
        // Only sets the flag; Minecraft plays the sound and spawns particles here.
        finalized = true;
    }
}
