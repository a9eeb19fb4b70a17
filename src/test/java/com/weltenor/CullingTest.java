package com.weltenor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltenor.config.WeltenorConfig;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.level.block.entity.EnchantmentTableBlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.block.entity.TheEndPortalBlockEntity;

import org.junit.jupiter.api.Test;

/** The player's camera is at (0.5, 65.62, 0.5) looking south: z is the distance ahead, negative behind. */
class CullingTest {

    /**
     * Half a block added so z is the distance ahead of the camera at z = 0.5.
     */
    private static Entity at(double z) {
        return Game.spawn(new Entity(0.5, 64, z + 0.5));
    }

    private static BlockEntity blockAt(ClientLevel level, BlockEntity be) {
        level.blockEntities.add(be);
        return be;
    }

    private static List<BlockEntity> drawnBlockEntities() {
        return Game.MC.levelRenderer.blockEntityRenderDispatcher.drawn;
    }

    @Test
    void entityBeyondTheRenderDistanceIsNotDrawnAndANearOneIs() throws Exception {
        Game.world();
        // At the default entity distance of 64, 10 is inside and 100 past it.
        Entity near = at(10), far = at(100);
        Game.frames(1);
        assertTrue(Game.drawnEntities().contains(near));
        assertFalse(Game.drawnEntities().contains(far));
    }

    @Test
    void entitiesBehindAndMinorOnesFarAwayAreCulled() throws Exception {
        Game.world();
        // The item at z = 40 lies 39.5 ahead; behind the camera, 20 blocks is drawn and 40 is not.
        Entity behindNear = at(-20), behindFar = at(-40), ahead = at(40), itemNear = Game.spawn(new ItemEntity(0.5, 64, 40));
        List<Entity> minorFar = List.of(Game.spawn(new ItemEntity(0.5, 64, 55)),
                Game.spawn(new ItemFrame(0.5, 64, 55)), Game.spawn(new Painting(0.5, 64, 55)));
        // Four frames, so minor entities at 55 must stay hidden on every frame, not only on frames
        // that skip distant ones.
        for (int i = 0; i < 4; i++) {
            Game.frames(1);
            assertTrue(Game.drawnEntities().containsAll(List.of(behindNear, ahead, itemNear)));
            assertFalse(Game.drawnEntities().contains(behindFar));
            assertTrue(Game.drawnEntities().stream().noneMatch(minorFar::contains));
        }
    }

    @Test
    void protectedEntitiesAreDrawnFarBehindTheCamera() throws Exception {
        Game.world();
        // plain is the control: same spot, nothing protecting it.
        Entity glowing = at(-100), named = at(-100), vehicle = at(-100), passenger = at(-100), plain = at(-100);
        glowing.glowing = true;
        named.customName = "Bob";
        // Riding protects both the passenger and its vehicle.
        passenger.startRiding(vehicle);
        List<Entity> kept = List.of(glowing, named, vehicle, passenger,
                Game.spawn(new Player(0.5, 64, -99.5)), Game.spawn(new Projectile(0.5, 64, -99.5)),
                Game.spawn(new EnderDragon(0.5, 64, -99.5)), Game.spawn(new WitherBoss(0.5, 64, -99.5)));
        Game.frames(1);
        assertTrue(Game.drawnEntities().containsAll(kept));
        assertFalse(Game.drawnEntities().contains(plain));
    }

    @Test
    void blockEntitiesAreCulledByDistanceAndDirection() throws Exception {
        ClientLevel level = Game.world();
        // A block at z has its centre at z + 0.5, so it sits z blocks from the camera at 0.5.
        BlockEntity near = blockAt(level, new BlockEntity(new BlockPos(0, 64, 10))),
                ahead = blockAt(level, new BlockEntity(new BlockPos(0, 64, 40)));
        blockAt(level, new BlockEntity(new BlockPos(0, 64, -41)));
        blockAt(level, new BlockEntity(new BlockPos(0, 64, 60)));
        Game.frames(1);
        // Kept in the order added; the block 41 behind and the one at 60, past the default 48, are
        // dropped.
        assertEquals(List.of(near, ahead), drawnBlockEntities());
    }

    @Test
    void heavyBlockEntitiesAreExempt() throws Exception {
        ClientLevel level = Game.world();
        List<BlockEntity> heavy = List.of(new BeaconBlockEntity(new BlockPos(0, 64, -100)),
                new ConduitBlockEntity(new BlockPos(1, 64, -100)),
                new EnchantmentTableBlockEntity(new BlockPos(2, 64, -100)),
                new TheEndPortalBlockEntity(new BlockPos(3, 64, -100)),
                new TheEndGatewayBlockEntity(new BlockPos(4, 64, -100)));
        level.blockEntities.addAll(heavy);
        // The plain block entity at the same distance is the one culled.
        blockAt(level, new BlockEntity(new BlockPos(5, 64, -100)));
        Game.frames(1);
        assertEquals(heavy, drawnBlockEntities());
    }

    @Test
    void pastFortyEightBlocksEveryOtherFrameIsDrawnAndPastNinetySixEveryFourth() throws Exception {
        ClientLevel level = Game.world();
        // Raised to 128 so both distances are in range and only frame skipping drops draws.
        WeltenorConfig.CLIENT.entityRenderDistance.set(128);
        WeltenorConfig.CLIENT.blockEntityRenderDistance.set(128);
        Entity mid = at(60), far = at(110);
        BlockEntity blockMid = blockAt(level, new BlockEntity(new BlockPos(0, 64, 60))),
                blockFar = blockAt(level, new BlockEntity(new BlockPos(0, 64, 110)));
        int[] draws = new int[4];
        for (int i = 0; i < 4; i++) {
            Game.frames(1);
            draws[0] += Game.drawnEntities().contains(mid) ? 1 : 0;
            draws[1] += Game.drawnEntities().contains(far) ? 1 : 0;
            draws[2] += drawnBlockEntities().contains(blockMid) ? 1 : 0;
            draws[3] += drawnBlockEntities().contains(blockFar) ? 1 : 0;
        }
        // Four frames are a whole cycle for both rates, so the counts hold whichever frame the
        // world starts on.
        assertArrayEquals(new int[] {2, 1, 2, 1}, draws);
    }
}
