// Stand-in for Minecraft 1.20.1: ChunkRenderDispatcher, which runs the sections' pending GPU uploads.
package net.minecraft.client.renderer.chunk;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;

public class ChunkRenderDispatcher {
    private final Queue<Runnable> toUpload = new ConcurrentLinkedQueue<>();
    /**
     * Counts each upload run; the game's dispatcher keeps no such count.
     */
    public int uploadsRun;

    public void schedule(Runnable upload) {
        toUpload.add(upload);
    }

    public void uploadAllPendingUploads() {
        Runnable upload;
        while ((upload = toUpload.poll()) != null) {
            upload.run();
            uploadsRun++;
        }
    }

    /** One 16x16x16 section of the world. */
    public static class RenderChunk {
        private final BlockPos origin;

        public RenderChunk(BlockPos origin) {
            this.origin = origin;
        }

        public BlockPos m_112839_() { return origin; }
    }
}
