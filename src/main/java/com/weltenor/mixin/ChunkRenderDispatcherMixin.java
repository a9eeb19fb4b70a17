package com.weltenor.mixin;

import com.weltenor.client.render.GPUUploadManager;
import com.weltenor.client.render.VisibilityCache;

import java.util.Queue;

import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Throttles chunk GPU uploads per frame.
 *
 * The first few uploads of each frame always go through; after that, uploads
 * continue only while the per-frame time budget and hard cap allow. Remaining
 * uploads stay queued for later frames.
 */
@Mixin(ChunkRenderDispatcher.class)
public class ChunkRenderDispatcherMixin {

    // Time budget per frame for GPU uploads (ns).
    @Unique
    private static final long WELTENOR$TIME_BUDGET_NS = 2_500_000;

    // Always process at least this many uploads for responsive rendering.
    @Unique
    private static final int WELTENOR$FREE_PASS = 6;

    // Hard cap as safety net against frame spikes.
    @Unique
    private static final int WELTENOR$HARD_CAP = 24;

    /**
     * The 2.5 ms budget is measured from this timestamp, taken once per call to
     * uploadAllPendingUploads.
     */
    @Unique
    private static long weltenor$frameStartNs;

    @Unique
    private static int weltenor$processedThisFrame;

    /**
     * Resets the counter and start time before the redirected polls run; without this reset, the
     * counts from the previous frame would block uploads.
     */
    @Inject(method = "uploadAllPendingUploads", at = @At("HEAD"))
    private void weltenor$onUploadStart(CallbackInfo ci) {
        GPUUploadManager.onFrameStart(VisibilityCache.getFrameId());
        weltenor$frameStartNs = System.nanoTime();
        weltenor$processedThisFrame = 0;
    }

    /**
     * Replaces every Queue.poll in the method. Returning null makes the vanilla loop see an empty
     * queue and stop, so the remaining uploads stay queued.
     */
    @Redirect(method = "uploadAllPendingUploads", at = @At(value = "INVOKE",
              target = "Ljava/util/Queue;poll()Ljava/lang/Object;"))
    private Object weltenor$timeBudgetedPoll(Queue<Runnable> queue) {
        // Always process at least WELTENOR$FREE_PASS items
        if (weltenor$processedThisFrame < WELTENOR$FREE_PASS) {
            // The counter counts poll attempts, including ones that return null.
            weltenor$processedThisFrame++;
            Runnable upload = queue.poll();
            // Only polls that return an upload are reported as completed.
            if (upload != null) GPUUploadManager.onUploadComplete();
            return upload;
        }

        // Hard cap safety
        if (weltenor$processedThisFrame >= WELTENOR$HARD_CAP) return null;

        // Time budget check
        long elapsed = System.nanoTime() - weltenor$frameStartNs;
        // After the 6 free polls, up to 18 more are allowed (24 in total), but only while less
        // than 2.5 ms has passed since the frame started.
        if (elapsed >= WELTENOR$TIME_BUDGET_NS) return null;

        weltenor$processedThisFrame++;
        Runnable upload = queue.poll();
        if (upload != null) GPUUploadManager.onUploadComplete();
        return upload;
    }
}
