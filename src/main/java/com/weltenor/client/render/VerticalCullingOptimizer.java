package com.weltenor.client.render;

import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Versteckt Chunk-Sections die für den Spieler nicht relevant sind.
 *
 * Ideen:
 *   1. Wenn der Spieler an der Oberfläche steht, werden nur Sections bis zur
 *      konfigurierten Reichweite unterhalb des Spielers gerendert.
 *   2. Ist der Spieler unter der Erde, wird der Bereich auch nach oben begrenzt.
 *   3. Bei entfernten Chunks werden Sections deutlich unter der Oberfläche
 *      ausgefiltert (optional).
 */
public final class VerticalCullingOptimizer {

    // ─── Konfiguration ────────────────────────────────────────────────────────
    /** Ist das vertikale Culling aktiv? */
    private static boolean active = false;

    /** Ist der Spieler an der Oberfläche (nicht in Höhlen)? */
    private static boolean playerOnSurface = true;

    /** Spielerhöhe in Section-Einheiten (y >> 4). */
    private static int playerSectionY = 4;

    /** Surface-Höhe an der Spielerposition. */
    private static int surfaceHeightAtPlayer = 64;

    /** Untere Grenze der sichtbaren Sections (Section-Index). */
    private static int minVisibleSectionY = -4;

    /** Obere Grenze der sichtbaren Sections (Section-Index). */
    private static int maxVisibleSectionY = 20;

    // Distanz-basiertes Culling für entfernte Chunks
    private static boolean distantCullingEnabled = false;
    /**
     * This default is used until tick reads the configured value.
     */
    private static int distantThreshold = 6; // Chunks
    private static int cachedPlayerChunkX = 0;
    private static int cachedPlayerChunkZ = 0;
    private static final int SURFACE_CHECK_INTERVAL = 10;
    private static int tickCounter = 0;

    private VerticalCullingOptimizer() {}

    // ─── Tick ─────────────────────────────────────────────────────────────────

    /**
     * Prüft ob der Spieler an der Oberfläche ist und aktualisiert die Grenzen.
     * Die Aktualisierung erfolgt nur alle SURFACE_CHECK_INTERVAL Aufrufe.
     */
    public static void tick() {
        // Re-read on every call. When off, the bounds below are not recomputed.
        active = WeltenorConfig.CLIENT.enableVerticalCulling.get();
        if (!active) return;

        // Bounds are refreshed only on every tenth call; in between, shouldRenderSection uses the
        // cached values.
        tickCounter++;
        if (tickCounter < SURFACE_CHECK_INTERVAL) return;
        tickCounter = 0;

        Minecraft mc = Minecraft.m_91087_();
        // The counter is already reset here. Without a level or player, the next attempt comes ten
        // calls later and the old bounds stay.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Spielerposition lesen
        BlockPos pos = mc.f_91074_.m_20183_();
        // Arithmetic shift floors toward negative infinity: y = -1 gives section -1, and y = 15
        // gives section 0.
        playerSectionY = pos.m_123342_() >> 4;
        cachedPlayerChunkX = pos.m_123341_() >> 4;
        cachedPlayerChunkZ = pos.m_123343_() >> 4;

        // Surface height an der Spielerposition
        int surfaceY = mc.f_91073_.m_6924_(
                Heightmap.Types.WORLD_SURFACE,
                pos.m_123341_(), pos.m_123343_());
        surfaceHeightAtPlayer = surfaceY;

        // Ist der Spieler an der Oberfläche?
        // "Oberfläche" = Spielerhöhe >= Surface - 4 Blöcke
        playerOnSurface = pos.m_123342_() >= surfaceY - 4;

        // Vertikalen Bereich berechnen
        int range = WeltenorConfig.CLIENT.verticalCullingRange.get();
        distantCullingEnabled = WeltenorConfig.CLIENT.enableDistantChunkCulling.get();
        distantThreshold = WeltenorConfig.CLIENT.distantChunkThreshold.get();

        // Example with range 4 on the surface at y = 70 (section 4): sections 0 to 20. Underground
        // at y = 20 (section 1), the range grows to 6 and gives -5 to 7. Both results are before
        // clamping.
        if (playerOnSurface) {
            // Spieler an Oberfläche: nach unten begrenzt, nach oben bis zur Weltobergrenze
            minVisibleSectionY = playerSectionY - range;
            // The final upper bound is the smaller of this and worldMaxSection.
            maxVisibleSectionY = 20; // max world height section (y=320)
        } else {
            // Spieler Untertage: etwas größere Reichweite, nach oben und unten begrenzt
            int undergroundRange = range + 2;
            minVisibleSectionY = playerSectionY - undergroundRange;
            maxVisibleSectionY = playerSectionY + undergroundRange;
        }

        int worldMinSection = mc.f_91073_.m_151560_();
        int worldMaxSection = mc.f_91073_.m_151561_();
        // Keeps both bounds inside worldMinSection..worldMaxSection. A range reaching past either
        // limit is cut off there.
        minVisibleSectionY = Math.max(worldMinSection, minVisibleSectionY);
        maxVisibleSectionY = Math.min(worldMaxSection, maxVisibleSectionY);
    }

    // ─── Section-Relevanz-Check ───────────────────────────────────────────────

    /**
     * Berechnet ob eine Chunk-Section überhaupt für den Spieler relevant ist.
     *
     * @param sectionY  Y-Index der Section (y >> 4), NIEMALS die Blockkoordinate!
     * @param chunkX    Chunk-X der Section
     * @param chunkZ    Chunk-Z der Section
     * @return true wenn die Section gerendert werden soll
     */
    public static boolean shouldRenderSection(int sectionY, int chunkX, int chunkZ) {
        // Vertikaler Bereich-Check
        if (sectionY < minVisibleSectionY || sectionY > maxVisibleSectionY) {
            // Both bounds are inclusive.
            return false;
        }

        // Distanz-basiertes Culling: entfernte Chunks tiefer als Threshold
        if (distantCullingEnabled) {
            int dx = Math.abs(chunkX - cachedPlayerChunkX);
            int dz = Math.abs(chunkZ - cachedPlayerChunkZ);
            // Chessboard distance in chunks: dx 7 and dz 3 give 7, which exceeds the default
            // threshold of 6.
            int dist = Math.max(dx, dz);
            if (dist > distantThreshold) {
                // Sehr weit weg: nur render wenn nahe Surface-Level dieses Chunks oder oberhalb
                int chunkSurfaceSection = Minecraft.m_91087_().f_91073_.m_6924_(
                        Heightmap.Types.WORLD_SURFACE, (chunkX << 4) + 8, (chunkZ << 4) + 8) >> 4;
                // The surface is sampled at the chunk centre (+8) on every call. With a surface
                // height of 70 (section 4), sections below 2 are dropped. The player chunk used
                // here is the one cached at the last bounds refresh.
                if (sectionY < chunkSurfaceSection - 2) {
                    return false;
                }
            }
        }

        return true;
    }

    // ─── Getters ─────────────────────────────────────────────────────────────

    public static boolean isActive()             { return active; }
    public static boolean isPlayerOnSurface()    { return playerOnSurface; }
    public static int getPlayerSectionY()        { return playerSectionY; }
    public static int getMinVisibleSectionY()    { return minVisibleSectionY; }
    public static int getMaxVisibleSectionY()    { return maxVisibleSectionY; }
    public static int getSurfaceHeight()         { return surfaceHeightAtPlayer; }
}
