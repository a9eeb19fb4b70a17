// Stand-in for Minecraft 1.20.1: Entity, a thing with a position in the level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class Entity {
    private static int nextId;

    /**
     * Ids start at 0 from a plain counter; the game's counter is atomic and gives 1 first.
     */
    private final int id = nextId++;
    public double x, y, z;
    public float yRot, xRot;
    public boolean glowing;
    public String customName;
    private Entity vehicle;
    private int passengers;

    public Entity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public int m_19879_() { return id; }
    public boolean m_142038_() { return glowing; }
    public boolean m_8077_() { return customName != null; }
    public boolean m_20160_() { return passengers > 0; }
    public boolean m_20159_() { return vehicle != null; }
    public Entity m_20202_() { return vehicle; }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers++;
    }
}
