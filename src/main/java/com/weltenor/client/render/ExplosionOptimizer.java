package com.weltenor.client.render;

import com.weltenor.Weltenor;
import com.weltenor.WeltenorConstants;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Explosionsrendering drastisch reduzieren.
 *
 * Der ExplosionOptimizer:
 *
 *   - drosselt Explosionspartikel basierend auf der Anzahl aktiver TNT-Entities
 *   - begrenzt TNT-Entity-Rendering per Frame-Budget und Entfernung
 *   - begrenzt Explosionssounds pro Tick
 *   - Emergency-Mode: bei extremer TNT- oder Explosionsdichte aggressiveres Culling
 *
 * Modi:
 *   AGGRESSIVE: niedrigere Schwellen und Budgets
 *   BALANCED: mittlere Schwellen und Budgets
 *   OFF: keine Optimierung
 */
@Mod.EventBusSubscriber(modid = WeltenorConstants.MOD_ID, value = Dist.CLIENT)
public final class ExplosionOptimizer {

    // ─── Zähler ───────────────────────────────────────────────────────────────
    private static int tntCount = 0;
    /**
     * Explosions recorded by onExplosion since the start of the current client tick. Each tick
     * start moves the value to explosionsLastTick and clears it.
     */
    private static int explosionsThisTick = 0;
    private static int explosionsLastTick = 0;
    /**
     * Rises by 3 per explosion and falls by 1 per tick, so it reflects explosions over the last
     * few ticks rather than a single tick.
     */
    private static int explosionBurst = 0;

    // ─── Emergency-Mode ───────────────────────────────────────────────────────
    private static boolean emergencyMode = false;
    /**
     * Ticks left in emergency mode. Every tick that still meets a trigger resets it to
     * EMERGENCY_DURATION_TICKS, so the mode ends 100 ticks after the last trigger.
     */
    private static int emergencyCooldown = 0;

    // ─── Rendering-Budget ─────────────────────────────────────────────────────
    private static int tntRenderedThisFrame = 0;
    private static int tntCulledThisFrame = 0;
    /**
     * Snapshots of the frame counters taken at tick start, read only by the getters.
     */
    private static int lastTntRendered = 0;
    private static int lastTntCulled = 0;
    /** ID des Frames, zu dem die Frame-Zähler gehören. */
    private static long tntFrameId = -1;

    // ─── Schwellen ────────────────────────────────────────────────────────────
    /** Ab dieser anzahl aktiver TNT-Entities wird aggressiver gedrosselt. */
    private static final int   EMERGENCY_TNT_THRESHOLD    = 60;

    /** Ab dieser anzahl Explosionen pro Tick wird der Emergency-Mode aktiviert. */
    private static final int   EMERGENCY_EXPLOSION_RATE   = 15;

    /** Dauer des Emergency-Modes in Ticks. */
    private static final int   EMERGENCY_DURATION_TICKS   = 100;

    /** Max gerenderte TNT-Entities im Normal-Modus. */
    private static final int   TNT_RENDER_BUDGET_NORMAL    = 40;

    /** Max gerenderte TNT-Entities im Balanced-Modus. */
    private static final int   TNT_RENDER_BUDGET_BALANCED  = 20;

    /** Max gerenderte TNT-Entities im Aggressive-Modus. */
    private static final int   TNT_RENDER_BUDGET_AGGRESSIVE = 8;

    /** Untergrenze Distanz für Culling (Quadrat). */
    private static final double TNT_NEAR_DISTANCE_SQ       = 16 * 16;

    /** Ab dieser Distanz (Quadrat) wird TNT bei vielen Entities ausgedünnt. */
    private static final double TNT_FAR_DISTANCE_SQ        = 48 * 48;

    private ExplosionOptimizer() {}

    // ─── Tick ─────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase is handled, so the counters rotate once per tick instead of twice.
        if (event.phase != TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without a level, all counters and the emergency state are cleared so nothing carries
        // over into the next world.
        if (mc.f_91073_ == null) {
            reset();
            return;
        }

        // Explosionsrate tracken
        explosionsLastTick = explosionsThisTick;
        explosionsThisTick = 0;

        // TNT zählen
        int count = 0;
        // Counts only PrimedTnt instances. The result feeds the thresholds, the distance thinning
        // and the particle rate until the next tick.
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof PrimedTnt) count++;
        }
        tntCount = count;

        // Burst abklingen lassen
        explosionBurst = Math.max(0, explosionBurst - 1);

        // Emergency-Mode Logik
        WeltenorConfig.ExplosionMode mode = WeltenorConfig.CLIENT.explosionOptimization.get();
        // With OFF the method returns before the counter snapshot at the end, so the last
        // rendered/culled values stay as they were.
        if (mode == WeltenorConfig.ExplosionMode.OFF) {
            emergencyMode = false;
            emergencyCooldown = 0;
            return;
        }

        // The countdown runs before the trigger check. If load is still high on the tick it
        // reaches 0, the mode is switched back on in the same tick and logged as activated again.
        if (emergencyCooldown > 0) {
            emergencyCooldown--;
            if (emergencyCooldown == 0) {
                emergencyMode = false;
                Weltenor.LOGGER.debug("Weltenor: explosion emergency mode ended");
            }
        }

        // Emergency-Mode aktivieren bei hoher Last
        int tntThreshold = (mode == WeltenorConfig.ExplosionMode.AGGRESSIVE)
                ? EMERGENCY_TNT_THRESHOLD / 2
                : EMERGENCY_TNT_THRESHOLD;
        // AGGRESSIVE halves both triggers with integer division: 30 TNT and 7 explosions per tick
        // instead of 60 and 15.
        int expThreshold = (mode == WeltenorConfig.ExplosionMode.AGGRESSIVE)
                ? EMERGENCY_EXPLOSION_RATE / 2
                : EMERGENCY_EXPLOSION_RATE;

        // The burst trigger is three times the rate trigger: 45 in BALANCED, 21 in AGGRESSIVE. A
        // steady 4 explosions per tick adds 12 and loses 1, so the burst crosses 45 within five
        // ticks.
        if (tntCount >= tntThreshold || explosionsLastTick >= expThreshold || explosionBurst >= expThreshold * 3) {
            if (!emergencyMode) {
                emergencyMode = true;
                Weltenor.LOGGER.debug("Weltenor: explosion emergency mode ACTIVATED (tnt={}, exp/t={}, burst={})",
                        tntCount, explosionsLastTick, explosionBurst);
            }
            emergencyCooldown = EMERGENCY_DURATION_TICKS;
        }

        // Rendered/Culled counter sichern und zurücksetzen
        lastTntRendered = tntRenderedThisFrame;
        // shouldRenderTnt also resets these counters whenever the frame ID changes. The snapshot
        // therefore covers only what was counted since the later of the two resets.
        lastTntCulled = tntCulledThisFrame;
        tntRenderedThisFrame = 0;
        tntCulledThisFrame = 0;
    }

    // ─── TNT-Entity-Rendering-Entscheidung ────────────────────────────────────

    /**
     * Entscheidet ob eine TNT-Entity gerendert werden soll.
     *
     * @param distSq Distanz zur Kamera als Quadrat
     * @return true wenn die TNT-Entity gerendert werden soll
     */
    public static boolean shouldRenderTnt(double distSq) {
        WeltenorConfig.ExplosionMode mode = WeltenorConfig.CLIENT.explosionOptimization.get();
        if (mode == WeltenorConfig.ExplosionMode.OFF) return true;

        // Neuer Frame: Budget-Zähler zurücksetzen
        long frameId = VisibilityCache.getFrameId();
        // The first call of each frame clears the budget. tntFrameId starts at -1 and the frame ID
        // at 0, so the very first frame is also treated as new.
        if (frameId != tntFrameId) {
            tntFrameId = frameId;
            tntRenderedThisFrame = 0;
            tntCulledThisFrame = 0;
        }

        // Nahe Entities werden immer gerendert
        if (distSq < 8 * 8) {
            // Within 8 blocks, TNT is always drawn, even in emergency mode and over budget. It
            // still counts against the budget for farther entities.
            tntRenderedThisFrame++;
            return true;
        }

        // Frame-Budget prüfen
        int budget = getTntBudget(mode);

        // Emergency-Mode: nur nahe Entities innerhalb des Budgets
        if (emergencyMode) {
            // Im Emergency-Mode: wenig TNT rendern
            if (distSq > TNT_NEAR_DISTANCE_SQ) {
                // In emergency mode anything beyond 16 blocks is culled outright. Between 8 and 16
                // blocks the budget applies.
                tntCulledThisFrame++;
                return false;
            }
            if (tntRenderedThisFrame >= budget) {
                tntCulledThisFrame++;
                return false;
            }
            tntRenderedThisFrame++;
            return true;
        }

        // Normal-Mode: Budget prüfen
        if (tntRenderedThisFrame >= budget) {
            // Über Budget: nur wenn sehr nahe
            if (distSq < TNT_NEAR_DISTANCE_SQ) {
                // Over budget, TNT closer than 16 blocks is still drawn, so the budget is only a
                // hard limit beyond 16 blocks.
                tntRenderedThisFrame++;
                return true;
            }
            tntCulledThisFrame++;
            return false;
        }

        // Distanz-basiertes Culling im Normal-Modus
        if (tntCount > 20 && distSq > TNT_FAR_DISTANCE_SQ) {
            // Weit weg + viele TNTs → jede Nte renderen
            int skip = Math.max(2, tntCount / budget);
            // skip is active TNT divided by the budget, at least 2. Example: 100 TNT with the
            // BALANCED budget of 20 gives 5, while 30 TNT with budget 40 gives 0, raised to 2. The
            // test uses the count rendered so far this frame, which grows only when an entity is
            // drawn. The budget is never zero because all three budgets are positive constants.
            if (tntRenderedThisFrame % skip != 0) {
                tntCulledThisFrame++;
                return false;
            }
        }

        tntRenderedThisFrame++;
        return true;
    }

    // ─── Explosion-Partikel-Drosselung ────────────────────────────────────────

    /**
     * Wird aufgerufen wenn eine Explosion stattfindet.
     * Erhöht den Explosions-Zähler und den Burst-Zähler.
     */
    public static void onExplosion() {
        // Only the tick handler lowers these counters: explosionsThisTick is cleared at tick
        // start, and the burst falls by one per tick.
        explosionsThisTick++;
        explosionBurst += 3;
    }

    /**
     * Berechnet die Rate der Explosionspartikel-Generierung.
     *
     * @return 0.0 – 1.0: Anteil der Partikel die tatsächlich gespawnt werden
     */
    public static double getExplosionParticleRate() {
        WeltenorConfig.ExplosionMode mode = WeltenorConfig.CLIENT.explosionOptimization.get();
        if (mode == WeltenorConfig.ExplosionMode.OFF) return 1.0;

        // Emergency mode is checked first and overrides the TNT-count tiers. The tiers at 30 and
        // 10 are the same in both modes; only the rates differ.
        if (emergencyMode) {
            // Im Emergency-Mode: 0-5% der Partikel
            return mode == WeltenorConfig.ExplosionMode.AGGRESSIVE ? 0.0 : 0.05;
        }

        if (tntCount > 30) {
            // Viele TNTs: 10-25% der Partikel
            return mode == WeltenorConfig.ExplosionMode.AGGRESSIVE ? 0.10 : 0.25;
        }

        if (tntCount > 10) {
            // Mittlere TNT-anzahl: 30-50%
            return mode == WeltenorConfig.ExplosionMode.AGGRESSIVE ? 0.30 : 0.50;
        }

        return 1.0;
    }

    /**
     * Prüft ob Explosionssounds abgespielt werden sollen.
     *
     * @return true wenn der Sound abgespielt werden soll
     */
    public static boolean shouldPlayExplosionSound() {
        WeltenorConfig.ExplosionMode mode = WeltenorConfig.CLIENT.explosionOptimization.get();
        if (mode == WeltenorConfig.ExplosionMode.OFF) return true;

        // The limit applies to explosions counted so far in the current tick. Once 2 (or 8) are
        // recorded, every further sound in that tick is suppressed until the next tick clears the
        // count.
        if (emergencyMode) {
            // Im Emergency-Mode: max 2 Sounds pro Tick spielen
            return explosionsThisTick < 2;
        }

        // Normal: max 8 Sounds pro Tick spielen
        return explosionsThisTick < 8;
    }

    // ─── Helfer ───────────────────────────────────────────────────────────────

    private static int getTntBudget(WeltenorConfig.ExplosionMode mode) {
        // Any mode other than AGGRESSIVE or BALANCED gets the normal budget of 40. OFF never gets
        // here because callers return first.
        return switch (mode) {
            case AGGRESSIVE -> TNT_RENDER_BUDGET_AGGRESSIVE;
            case BALANCED   -> TNT_RENDER_BUDGET_BALANCED;
            default         -> TNT_RENDER_BUDGET_NORMAL;
        };
    }

    /**
     * Leaves the last-frame snapshots and tntFrameId unchanged.
     */
    private static void reset() {
        tntCount = 0;
        explosionsThisTick = 0;
        explosionsLastTick = 0;
        explosionBurst = 0;
        emergencyMode = false;
        emergencyCooldown = 0;
        tntRenderedThisFrame = 0;
        tntCulledThisFrame = 0;
    }

    // ─── Getter ───────────────────────────────────────────────────────────────

    public static int getTntCount()           { return tntCount; }
    public static int getExplosionsLastTick() { return explosionsLastTick; }
    public static boolean isEmergencyMode()   { return emergencyMode; }
    public static int getLastTntRendered()    { return lastTntRendered; }
    public static int getLastTntCulled()      { return lastTntCulled; }
}
