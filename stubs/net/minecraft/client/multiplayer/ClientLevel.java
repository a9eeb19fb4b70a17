// Stand-in for Minecraft 1.20.1: ClientLevel, here a flat world of entities and block entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel {
    public final List<Entity> entities = new ArrayList<>();
    public final List<BlockEntity> blockEntities = new ArrayList<>();
    private final int surfaceY;
    public long gameTime;

    /** A flat world whose first air block above the ground is at surfaceY. */
    public ClientLevel(int surfaceY) {
        this.surfaceY = surfaceY;
    }

    public Iterable<Entity> m_104735_() { return entities; }
    public int m_6924_(Heightmap.Types type, int x, int z) { return surfaceY; }
    public int m_151560_() { return -4; }
    public int m_151561_() { return 20; }
    public long m_46467_() { return gameTime; }
}
