// Stand-in for Minecraft 1.20.1: LevelRenderer, which draws the level's sections, entities and block entities.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class LevelRenderer {
    private final ObjectArrayList<RenderChunkInfo> renderChunksInFrustum = new ObjectArrayList<>();
    public final ChunkRenderDispatcher chunkRenderDispatcher = new ChunkRenderDispatcher();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    public int sectionsDrawn;

    public void renderLevel(PoseStack poseStack, float partialTick, long finishNanoTime, boolean renderBlockOutline,
                            Camera camera, GameRenderer gameRenderer, LightTexture lightTexture,
                            Matrix4f projectionMatrix) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        setupRender(camera, new Frustum(), false, false);
        sectionsDrawn = renderChunksInFrustum.size();
        chunkRenderDispatcher.uploadAllPendingUploads();

        MultiBufferSource buffers = new MultiBufferSource() {};
        Vec3 cam = camera.m_90583_();
        entityRenderDispatcher.drawn.clear();
        for (Entity e : level.m_104735_()) {
            // All entities are drawn at their current position with full-bright light 0xF000F0;
            // the game culls, interpolates by partial tick and uses each entity's light.
            entityRenderDispatcher.render(e, e.x - cam.f_82479_, e.y - cam.f_82480_, e.z - cam.f_82481_,
                    e.yRot, partialTick, poseStack, buffers, 0xF000F0);
        }
        blockEntityRenderDispatcher.drawn.clear();
        for (BlockEntity be : level.blockEntities) {
            blockEntityRenderDispatcher.render(be, partialTick, poseStack, buffers);
        }
    }

    /** Lists the sections within the render distance around the camera, lowest to highest. */
    private void setupRender(Camera camera, Frustum frustum, boolean hasCapturedFrustum, boolean isSpectator) {
        Minecraft mc = Minecraft.m_91087_();
        int radius = mc.f_91066_.m_231984_().get();
        Vec3 cam = camera.m_90583_();
        int cx = (int) Math.floor(cam.f_82479_) >> 4, cz = (int) Math.floor(cam.f_82481_) >> 4;
        renderChunksInFrustum.clear();
        // The frustum and flags are ignored: radius 12 with sections -4 to 19 lists 25 × 25 × 24 =
        // 15000 sections, with none of the game's culling.
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                for (int y = mc.f_91073_.m_151560_(); y < mc.f_91073_.m_151561_(); y++) {
                    BlockPos origin = new BlockPos(x << 4, y << 4, z << 4);
                    renderChunksInFrustum.add(new RenderChunkInfo(new ChunkRenderDispatcher.RenderChunk(origin)));
                }
            }
        }
    }

    static class RenderChunkInfo {
        final ChunkRenderDispatcher.RenderChunk chunk;

        RenderChunkInfo(ChunkRenderDispatcher.RenderChunk chunk) {
            this.chunk = chunk;
        }
    }
}
