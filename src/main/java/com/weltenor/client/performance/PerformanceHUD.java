package com.weltenor.client.performance;

import com.weltenor.WeltenorConstants;
import com.weltenor.client.render.ExplosionOptimizer;
import com.weltenor.client.render.GPUUploadManager;
import com.weltenor.client.render.VerticalCullingOptimizer;
import com.weltenor.client.render.VisibilityCache;
import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Lightweight in-game HUD for showing Weltenor performance info.
 * Toggled by the fpsDisplay config option:
 *   OFF         → hidden
 *   SIMPLE      → FPS number only (top-left, minimal)
 *   other modes → full stats panel (FPS, config summary, culling, section,
 *                 upload and TNT stats)
 *
 * Position: top-left corner.
 *
 * Performance: uses StringBuilder to avoid string allocations in the render loop.
 */
public class PerformanceHUD {

    // Colors
    private static final int TEXT_COLOR = 0xFF2ECC71;      // Green
    private static final int WARN_COLOR = 0xFFE67E22;      // Orange
    private static final int CRIT_COLOR = 0xFFE74C3C;      // Red
    private static final int HEADER_COLOR = 0xFF3498DB;    // Blue

    // Pre-computed header string — avoids string concat every frame
    private static final String HEADER = WeltenorConstants.MOD_NAME + " v" + WeltenorConstants.MOD_VERSION;

    // Reusable StringBuilder — avoids garbage allocations in the render hot path
    private final StringBuilder sb = new StringBuilder(128);

    /**
     * Top-left margin — minimal to get out of the way.
     */
    private static final int MARGIN = 2;

    /**
     * Draws in the top-left corner on top of the vanilla GUI. Each row advances y, so rows that
     * are skipped make the later rows move up.
     */
    @SubscribeEvent
    public void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // The mode is read first so that OFF returns after a single config read.
        WeltenorConfig.FpsDisplay mode = WeltenorConfig.CLIENT.fpsDisplay.get();
        if (mode == WeltenorConfig.FpsDisplay.OFF) return;
        // Post fires once per overlay. Filtering on DEBUG_TEXT draws the HUD once per frame
        // instead of once for every overlay.
        if (event.getOverlay() != VanillaGuiOverlay.DEBUG_TEXT.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92063_) return;

        GuiGraphics g = event.getGuiGraphics();

        int x = MARGIN;
        int y = MARGIN;

        int fps = mc.m_260875_();
        // 60 FPS and above is green, 30 to 59 is orange, and below 30 is red. For example, 45 FPS
        // draws orange.
        int fpsColor = fps >= 60 ? TEXT_COLOR : fps >= 30 ? WARN_COLOR : CRIT_COLOR;

        if (mode == WeltenorConfig.FpsDisplay.SIMPLE) {
            g.m_280488_(mc.f_91062_, fps + " FPS", x, y, fpsColor);
            return;
        }

        // Full stats

        // Header (pre-computed to avoid allocation)
        g.m_280488_(mc.f_91062_, HEADER, x, y, HEADER_COLOR);
        // The header advances 12 pixels and every other row 10, which leaves a small gap under the
        // header.
        y += 12;

        // FPS
        g.m_280488_(mc.f_91062_, fps + " FPS", x, y, fpsColor);
        y += 10;

        // Active configuration summary (StringBuilder reuse)
        sb.setLength(0);
        // Each row resets the shared builder before appending, so text from the previous row never
        // leaks into it.
        sb.append("Entity dist: ").append(WeltenorConfig.CLIENT.entityRenderDistance.get())
          .append("  BE dist: ").append(WeltenorConfig.CLIENT.blockEntityRenderDistance.get())
          .append("  Particles: ").append(WeltenorConfig.CLIENT.particleDensity.get().name());
        g.m_280488_(mc.f_91062_, sb.toString(), x, y, TEXT_COLOR);
        y += 10;

        // Vertical Culling Info
        if (VerticalCullingOptimizer.isActive()) {
            // Shown only while vertical culling is active.
            sb.setLength(0);
            sb.append("VCull: Y[").append(VerticalCullingOptimizer.getMinVisibleSectionY())
              .append("..").append(VerticalCullingOptimizer.getMaxVisibleSectionY())
              .append("]  surface=").append(VerticalCullingOptimizer.isPlayerOnSurface() ? "yes" : "no");
            g.m_280488_(mc.f_91062_, sb.toString(), x, y, TEXT_COLOR);
            y += 10;
        }

        // Visible section stats
        int secBefore = VisibilityCache.getSectionsBefore();
        int secAfter  = VisibilityCache.getSectionsAfter();
        // The guard avoids dividing by zero. When no sections were counted, the row is left out.
        if (secBefore > 0) {
            sb.setLength(0);
            sb.append("Sections: ").append(secAfter).append("/").append(secBefore);
            // Whole-number share of sections removed, truncated. With 1000 before and 750 after it
            // gives 25, shown as "Sections: 750/1000 (-25%)". Above 20% the row is green,
            // otherwise orange.
            int pct = (secBefore - secAfter) * 100 / secBefore;
            sb.append(" (-").append(pct).append("%)");
            g.m_280488_(mc.f_91062_, sb.toString(), x, y, pct > 20 ? TEXT_COLOR : WARN_COLOR);
            y += 10;
        }

        // GPU Upload stats
        sb.setLength(0);
        sb.append("Uploads: ").append(GPUUploadManager.getUploadsThisFrame())
          .append("/frame");
        g.m_280488_(mc.f_91062_, sb.toString(), x, y, TEXT_COLOR);
        y += 10;

        // TNT / Explosion stats
        int tntCount = ExplosionOptimizer.getTntCount();
        // Shown only while TNT is counted or emergency mode is on, and drawn red in emergency
        // mode. This is the last row, so y is not advanced after it.
        if (tntCount > 0 || ExplosionOptimizer.isEmergencyMode()) {
            sb.setLength(0);
            sb.append("TNT: ").append(tntCount);
            if (ExplosionOptimizer.isEmergencyMode()) {
                sb.append("  [EMERGENCY]");
            }
            g.m_280488_(mc.f_91062_, sb.toString(), x, y,
                    ExplosionOptimizer.isEmergencyMode() ? CRIT_COLOR : WARN_COLOR);
        }
    }
}
