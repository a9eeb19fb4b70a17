// Stand-in for Minecraft 1.20.1: Particle, a small box at a point.
package net.minecraft.client.particle;

import net.minecraft.world.phys.AABB;

public class Particle {
    private final AABB bb;

    public Particle(double x, double y, double z) {
        bb = new AABB(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1);
    }

    public AABB m_107277_() { return bb; }
}
