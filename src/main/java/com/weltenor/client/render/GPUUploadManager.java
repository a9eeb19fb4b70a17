package com.weltenor.client.render;

/**
 * Zählt die GPU-Uploads pro Frame.
 */
public final class GPUUploadManager {

    private static int uploadsThisFrame = 0;

    /** ID des zuletzt gesehenen Frames. */
    private static long lastFrameId = -1;

    private GPUUploadManager() {}

    // ─── API ──────────────────────────────────────────────────────────────────

    /**
     * Wird am Anfang jedes Frames aufgerufen.
     * Setzt den Upload-Zähler zurück, wenn ein neuer Frame beginnt.
     */
    public static void onFrameStart(long frameId) {
        // Resets only when the ID differs from the last one, so repeated calls within one frame
        // keep the count. lastFrameId starts at -1, so the first call always resets.
        if (frameId != lastFrameId) {
            lastFrameId = frameId;
            uploadsThisFrame = 0;
        }
    }

    /**
     * Wird nach jedem GPU-Upload aufgerufen um den Zähler zu erhöhen.
     */
    public static void onUploadComplete() {
        // Counts until the next onFrameStart with a new frame ID.
        uploadsThisFrame++;
    }

    /**
     * Anzahl Uploads dieses Frame bisher.
     */
    public static int getUploadsThisFrame() {
        return uploadsThisFrame;
    }
}
