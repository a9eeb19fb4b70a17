package com.weltenor.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Berechnungen die pro Frame nur einmal nötig sind.
 *
 * Kameraposition und Blickrichtung werden einmal pro Frame gelesen
 * und gespeichert. Optimizer können diesen Cache nutzen
 * und ihre eigenen Checks mit einfachen Math-Operationen durchführen.
 */
public final class VisibilityCache {

    // ─── Kamera (einmalig pro Frame) ─────────────────────────────────────────
    private static double cameraX, cameraY, cameraZ;
    private static double lookX,   lookY,   lookZ;  // Blick-Vektor
    /**
     * Starts at 0 while the consumers' last-seen IDs start at -1, so their first comparison always
     * sees a new frame.
     */
    private static long frameId = 0;

    private VisibilityCache() {}

    // ─── Frame-Start-Hook ────────────────────────────────────────────────────

    /**
     * Erhöht die Frame-ID und liest Kameraposition und Blickrichtung,
     * sofern eine Kamera vorhanden ist.
     */
    public static void onFrameStart() {
        // The ID advances even when no camera is available. The camera fields then keep the values
        // of the last frame that had one.
        frameId++;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91063_ == null || mc.f_91063_.m_109153_() == null) return;

        Vec3 pos = mc.f_91063_.m_109153_().m_90583_();
        cameraX = pos.f_82479_;
        cameraY = pos.f_82480_;
        cameraZ = pos.f_82481_;

        Vector3f look = mc.f_91063_.m_109153_().m_253058_();
        lookX = look.x();
        lookY = look.y();
        lookZ = look.z();
    }

    /**
     * Overload für Kompatibilität: Frustum wird ignoriert.
     * @deprecated Frustum wird nicht mehr genutzt.
     */
    @Deprecated
    public static void onFrameStart(Frustum frustum) {
        // The frustum argument is dropped; behaviour is identical to onFrameStart().
        onFrameStart();
    }

    // ─── Sichtbarkeits-Checks ────────────────────────────────────────────────

    /**
     * Kein Frustum-Culling – alle AABBs sind immer "in Frustum".
     */
    public static boolean isInFrustum(AABB aabb) {
        // Always true, so callers get no culling from this check.
        return true;
    }

    /**
     * Kein Frustum-Culling – alle Positionen sind immer "in Frustum".
     */
    public static boolean isInFrustum(double x, double y, double z, double padding) {
        return true;
    }

    /**
     * Quadratische Distanz zur Kamera – kein sqrt.
     */
    public static double distSqToCamera(double x, double y, double z) {
        double dx = x - cameraX, dy = y - cameraY, dz = z - cameraZ;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Ob der Punkt hinter der Kamera liegt (Dot-Product mit Blickrichtung).
     * Sehr schnell: nur 3 Multiplikationen.
     */
    public static boolean isBehindCamera(double x, double y, double z) {
        double dx = x - cameraX, dy = y - cameraY, dz = z - cameraZ;
        // A result of exactly 0 (a point beside or at the camera) counts as in front.
        return (dx * lookX + dy * lookY + dz * lookZ) < 0.0;
    }

    /**
     * Dot-Produkt des Vektors Kamera→Punkt mit der Blickrichtung
     * (Wert < 0 = hinter Kamera, > 0 = vorn).
     */
    public static double dotToCamera(double x, double y, double z) {
        double dx = x - cameraX, dy = y - cameraY, dz = z - cameraZ;
        return dx * lookX + dy * lookY + dz * lookZ;
    }

    /**
     * Importance Score mit fertigen Kamera-Daten.
     * 1.0 = an der Kamera, 0.0 = maxDistSq oder weiter entfernt.
     */
    public static double importanceScore(double x, double y, double z, double maxDistSq) {
        double distSq = distSqToCamera(x, y, z);
        if (distSq > maxDistSq) return 0.0;
        // Falls off linearly in squared distance, not distance: with maxDistSq 100, a point at
        // distance 5 scores 0.75, not 0.5. maxDistSq must be positive; 0 gives NaN for a point at
        // the camera.
        return 1.0 - (distSq / maxDistSq);
    }

    // ─── Getter ──────────────────────────────────────────────────────────────
    public static double getCameraX() { return cameraX; }
    public static double getCameraY() { return cameraY; }
    public static double getCameraZ() { return cameraZ; }
    public static double getLookX()   { return lookX; }
    public static double getLookY()   { return lookY; }
    public static double getLookZ()   { return lookZ; }
    public static long   getFrameId() { return frameId; }
    public static boolean hasFrustum() { return false; }  // Frustum wird nicht verwendet

    // ─── Section-Statistiken (vor/nach Culling) ──────────────────────────────
    private static int sectionsBefore = 0, sectionsAfter = 0;

    public static void setSectionStats(int before, int after) {
        // Stored as given with no checking, and read back only by the two getters.
        sectionsBefore = before;
        sectionsAfter = after;
    }

    public static int getSectionsBefore() { return sectionsBefore; }
    public static int getSectionsAfter()  { return sectionsAfter; }

}
