// Stand-in for Minecraft 1.20.1: Heightmap.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * One type here; Minecraft also has MOTION_BLOCKING, OCEAN_FLOOR and more.
     */
    public enum Types { WORLD_SURFACE }
}
