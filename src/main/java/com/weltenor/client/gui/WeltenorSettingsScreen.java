/*
 * Builds a collapsible settings screen. Setup groups vanilla option widgets and mod config
 * controls into Sections, each holding Slots with offsets relative to the panel. Each tick call
 * moves every section's expansion value toward its target. The render pass interpolates and eases
 * that value, lays out headers and bodies downward from the scroll offset, shows only the widgets
 * that fit inside the revealed height, and records each header's y in sectionYs, which the click
 * handler reads to open one section and close the rest. Widget callbacks write straight to
 * WeltenorConfig, and picking a preset overwrites several values and rebuilds the widgets.
 */
package com.weltenor.client.gui;

import com.weltenor.config.PerformancePreset;
import com.weltenor.config.WeltenorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class WeltenorSettingsScreen extends Screen {
    private final Screen parentScreen;

    /**
     * Layout sizes in pixels: HDR_H is the header height, PAD is the top inset of widgets inside a
     * body, and W_H is the widget height. PANEL_W equals two 153-wide columns plus the 4-pixel gap
     * used in setup (153+4+153=310).
     */
    private static final int HDR_H   = 24;
    private static final int PAD     = 5;
    private static final int W_H     = 20;
    private static final int W_SP    = 22;
    private static final int PANEL_W = 310;
    private static final int GAP     = 2;

    private final List<Section> sections = new ArrayList<>();
    /**
     * Screen y of each header's top from the most recent render pass, indexed like sections; mouse
     * clicks hit-test against these, so they lag layout by one frame.
     */
    private int[] sectionYs;
    private Button doneButton;
    /**
     * Pixels the content is shifted up; the scroll handler clamps it to 0..contentHeight-height.
     */
    private int scrollY      = 0;
    /**
     * Unscrolled bottom of all sections plus a 40-pixel margin, recomputed every render and read
     * by the scroll handler.
     */
    private int contentHeight = 0;

    // Tooltip tracking with delay
    private AbstractWidget hoveredWidget = null;
    /**
     * hoverStartTime restarts only when the hovered widget changes, so the tooltip delay is
     * measured from that moment.
     */
    private String hoveredTooltipKey = null;
    private long hoverStartTime = 0;
    private static final long TOOLTIP_DELAY_MS = 350;

    /**
     * A widget plus its offset: rx from the panel's left edge, ry from the section body's top (PAD
     * is added on render).
     */
    private static class Slot {
        AbstractWidget widget;
        int rx, ry;
        String tooltipKey;
        Slot(AbstractWidget w, int rx, int ry, String tooltipKey) {
            this.widget = w;
            this.rx = rx;
            this.ry = ry;
            this.tooltipKey = tooltipKey;
        }
    }

    /**
     * One collapsible group: target is 0 or 1 as set by clicks, current steps toward it each tick,
     * and prev keeps the previous tick's value for interpolation.
     */
    private static class Section {
        String name;
        String sectionTooltip;
        int color;
        float target;
        float current;
        float prev;
        /**
         * Body height in pixels when fully open; it must be at least PAD + last ry + W_H, or the
         * last row never fits (for the video section, 5+154+20=179 ≤ 184).
         */
        int contentH;
        List<Slot> slots = new ArrayList<>();
        Section(String n, int c, String sectionTooltip) {
            this.name = n; this.color = c; this.sectionTooltip = sectionTooltip;
        }
    }

    public WeltenorSettingsScreen(Screen parent) {
        super(Component.m_237115_("options.videoTitle"));
        this.parentScreen = parent;
    }

    @Override
    protected void m_7856_() {
        // Setup can run again on rebuild, so old sections are dropped and scroll is reset; new
        // Section objects start with target, current and prev at 0, meaning all sections are
        // collapsed.
        sections.clear();
        scrollY = 0;
        Options opts = f_96541_.f_91066_;
        // Half-column width: two columns at rx 0 and hw+4 fill PANEL_W exactly.
        final int hw = 153;

        // --- Minecraft Video Settings ---
        Section video = sec("Weltenor.section.minecraft_video", 0xFFFFFFFF, "Weltenor.section.minecraft_video.tooltip");
        slotT(video, opts.m_232060_().m_231507_(opts, 0, 0, hw),           0,       0,  "graphics");
        slotT(video, opts.m_231984_().m_231507_(opts, 0, 0, hw),           hw+4,    0,  "render_distance");
        slotT(video, opts.m_232001_().m_231507_(opts, 0, 0, hw),           0,       22, "simulation_distance");
        slotT(video, opts.m_231927_().m_231507_(opts, 0, 0, hw),           hw+4,    22, "brightness");
        slotT(video, opts.m_232035_().m_231507_(opts, 0, 0, hw),           0,       44, "max_framerate");
        slotT(video, opts.m_231817_().m_231507_(opts, 0, 0, hw),           hw+4,    44, "vsync");
        slotT(video, opts.m_232070_().m_231507_(opts, 0, 0, hw),           0,       66, "smooth_lighting");
        slotT(video, opts.m_231929_().m_231507_(opts, 0, 0, hw),           hw+4,    66, "particles_vanilla");
        slotT(video, opts.m_232050_().m_231507_(opts, 0, 0, hw),           0,       88, "clouds");
        slotT(video, opts.m_231829_().m_231507_(opts, 0, 0, hw),           hw+4,    88, "fullscreen");
        slotT(video, opts.m_231830_().m_231507_(opts, 0, 0, hw),           0,       110,"view_bobbing");
        slotT(video, opts.m_231928_().m_231507_(opts, 0, 0, hw),           hw+4,    110,"gui_scale");
        slotT(video, opts.m_231818_().m_231507_(opts, 0, 0, hw),           0,       132,"entity_shadows");
        slotT(video, opts.m_232119_().m_231507_(opts, 0, 0, hw),           hw+4,    132,"mipmap");
        slotT(video, opts.m_232018_().m_231507_(opts, 0, 0, hw),           0,       154,"entity_distance_vanilla");
        slotT(video, opts.m_232121_().m_231507_(opts, 0, 0, hw),           hw+4,    154,"biome_blend");
        video.contentH = 184;
        sections.add(video);

        // --- Mod Presets ---
        Section presets = sec("Weltenor.section.presets", 0xFF2ECC71, "Weltenor.section.presets.tooltip");
        // The preset cycle lists every PerformancePreset constant, labelled by a translation key
        // built from the lowercased constant name, and starts on the stored preset.
        slotT(presets, CycleButton.<PerformancePreset>m_168894_(p -> Component.m_237115_("Weltenor.preset." + p.name().toLowerCase()))
            .m_168961_(PerformancePreset.values())
            .m_168948_(WeltenorConfig.CLIENT.performancePreset.get())
            .m_168936_(0, 0, PANEL_W, W_H, Component.m_237115_("Weltenor.option.preset"), (b, v) -> {
                WeltenorConfig.CLIENT.performancePreset.set(v);
                // CUSTOM only records the choice; any other preset overwrites the linked settings
                // and rebuilds the screen from inside this callback.
                if (v != PerformancePreset.CUSTOM) applyPreset(v);
            }), 0, 0, "preset");
        presets.contentH = 30;
        sections.add(presets);

        // --- Rendering ---
        Section render = sec("Weltenor.section.rendering", 0xFF3498DB, "Weltenor.section.rendering.tooltip");
        slotT(render, new IntSlider(0, 0, PANEL_W, W_H, "Weltenor.option.entity_distance", 16, 256, WeltenorConfig.CLIENT.entityRenderDistance.get(),
            v -> WeltenorConfig.CLIENT.entityRenderDistance.set(v)), 0, 0, "entity_distance");
        slotT(render, new IntSlider(0, 0, PANEL_W, W_H, "Weltenor.option.block_entity_distance", 16, 128, WeltenorConfig.CLIENT.blockEntityRenderDistance.get(),
            v -> WeltenorConfig.CLIENT.blockEntityRenderDistance.set(v)), 0, 22, "block_entity_distance");
        slotT(render, CycleButton.m_168916_(WeltenorConfig.CLIENT.enableEntityRenderCulling.get())
            .m_168936_(0, 0, hw, W_H, Component.m_237115_("Weltenor.option.entity_culling"), (b, v) -> WeltenorConfig.CLIENT.enableEntityRenderCulling.set(v)), 0, 44, "entity_culling");
        slotT(render, CycleButton.m_168916_(WeltenorConfig.CLIENT.enableBlockEntityOptimization.get())
            .m_168936_(0, 0, hw, W_H, Component.m_237115_("Weltenor.option.block_entity_opt"), (b, v) -> WeltenorConfig.CLIENT.enableBlockEntityOptimization.set(v)), hw+4, 44, "block_entity_opt");
        render.contentH = 74;
        sections.add(render);

        // --- Chunk Culling ---
        Section chunk = sec("Weltenor.section.chunk_culling", 0xFF1ABC9C, "Weltenor.section.chunk_culling.tooltip");
        slotT(chunk, CycleButton.m_168916_(WeltenorConfig.CLIENT.enableVerticalCulling.get())
            .m_168936_(0, 0, hw, W_H, Component.m_237115_("Weltenor.option.vertical_culling"), (b, v) -> WeltenorConfig.CLIENT.enableVerticalCulling.set(v)), 0, 0, "vertical_culling");
        slotT(chunk, new IntSlider(0, 0, hw, W_H, "Weltenor.option.vertical_range", 1, 16, WeltenorConfig.CLIENT.verticalCullingRange.get(),
            v -> WeltenorConfig.CLIENT.verticalCullingRange.set(v)), hw+4, 0, "vertical_range");
        slotT(chunk, CycleButton.m_168916_(WeltenorConfig.CLIENT.enableDistantChunkCulling.get())
            .m_168936_(0, 0, hw, W_H, Component.m_237115_("Weltenor.option.distant_culling"), (b, v) -> WeltenorConfig.CLIENT.enableDistantChunkCulling.set(v)), 0, 22, "distant_culling");
        slotT(chunk, new IntSlider(0, 0, hw, W_H, "Weltenor.option.distant_threshold", 2, 32, WeltenorConfig.CLIENT.distantChunkThreshold.get(),
            v -> WeltenorConfig.CLIENT.distantChunkThreshold.set(v)), hw+4, 22, "distant_threshold");
        slotT(chunk, CycleButton.m_168916_(WeltenorConfig.CLIENT.enableDirectionalCulling.get())
            .m_168936_(0, 0, hw, W_H, Component.m_237115_("Weltenor.option.directional_culling"), (b, v) -> WeltenorConfig.CLIENT.enableDirectionalCulling.set(v)), 0, 44, "directional_culling");
        slotT(chunk, new IntSlider(0, 0, hw, W_H, "Weltenor.option.max_sections", 256, 4096, WeltenorConfig.CLIENT.maxVisibleSections.get(),
            v -> WeltenorConfig.CLIENT.maxVisibleSections.set(v)), hw+4, 44, "max_sections");
        chunk.contentH = 74;
        sections.add(chunk);

        // --- Particles & Animations ---
        Section particles = sec("Weltenor.section.particles", 0xFFE67E22, "Weltenor.section.particles.tooltip");
        slotT(particles, CycleButton.<PerformancePreset.ParticleDensity>m_168894_(d -> Component.m_237115_("Weltenor.particle." + d.name().toLowerCase()))
            .m_168961_(PerformancePreset.ParticleDensity.values())
            .m_168948_(WeltenorConfig.CLIENT.particleDensity.get())
            .m_168936_(0, 0, hw, W_H, Component.m_237115_("Weltenor.option.Weltenor_particles"), (b, v) -> WeltenorConfig.CLIENT.particleDensity.set(v)), 0, 0, "Weltenor_particles");
        // Animation quality is stored as a fraction but edited as a percentage: a stored 0.75
        // shows as 75, and slider value 60 is saved as 0.6.
        slotT(particles, new IntSlider(0, 0, hw, W_H, "Weltenor.option.anim_quality", 25, 100, (int)(WeltenorConfig.CLIENT.animationQuality.get() * 100),
            v -> WeltenorConfig.CLIENT.animationQuality.set(v / 100.0)), hw+4, 0, "anim_quality");
        slotT(particles, CycleButton.<WeltenorConfig.ExplosionMode>m_168894_(m -> {
                return Component.m_237115_("Weltenor.explosion." + m.name().toLowerCase());
        }).m_168961_(WeltenorConfig.ExplosionMode.values())
            .m_168948_(WeltenorConfig.CLIENT.explosionOptimization.get())
            .m_168936_(0, 0, PANEL_W, W_H, Component.m_237115_("Weltenor.option.explosion_mode"), (b, v) -> WeltenorConfig.CLIENT.explosionOptimization.set(v)), 0, 22, "explosion_mode");
        particles.contentH = 52;
        sections.add(particles);

        // --- GPU ---
        Section gpu = sec("Weltenor.section.gpu", 0xFF9B59B6, "Weltenor.section.gpu.tooltip");
        slotT(gpu, new IntSlider(0, 0, PANEL_W, W_H, "Weltenor.option.target_fps", 30, 240, WeltenorConfig.CLIENT.targetFps.get(),
            v -> WeltenorConfig.CLIENT.targetFps.set(v)), 0, 0, "target_fps");
        gpu.contentH = 30;
        sections.add(gpu);

        // --- Display ---
        Section display = sec("Weltenor.section.display", 0xFFF1C40F, "Weltenor.section.display.tooltip");
        slotT(display, CycleButton.<WeltenorConfig.FpsDisplay>m_168894_(d -> {
                return Component.m_237115_("Weltenor.fps_display." + d.name().toLowerCase());
        }).m_168961_(WeltenorConfig.FpsDisplay.values())
            .m_168948_(WeltenorConfig.CLIENT.fpsDisplay.get())
            .m_168936_(0, 0, PANEL_W, W_H, Component.m_237115_("Weltenor.option.fps_display"), (b, v) -> WeltenorConfig.CLIENT.fpsDisplay.set(v)), 0, 0, "fps_display");
        display.contentH = 30;
        sections.add(display);

        // Sized after all sections are added; the render pass fills it before any click can read
        // it.
        sectionYs = new int[sections.size()];

        // The done button is added outside any section, so it never collapses and leaves through
        // the same handler as closing the screen.
        doneButton = this.m_142416_(
            Button.m_253074_(CommonComponents.f_130655_, b -> m_7379_())
                .m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ - 28).m_253046_(200, 20).m_253136_());
    }

    // ── Helpers
    private Section sec(String nameKey, int color, String tooltipKey) {
        // Name and tooltip are translated once here, so they follow the language active when the
        // screen is built.
        return new Section(I18n.m_118938_(nameKey), color, I18n.m_118938_(tooltipKey));
    }

    /**
     * Passes the widget to m_142416_ like the done button, but starts it with f_93624_ false; the
     * render pass sets it true only when the widget fits inside an open body.
     */
    private void slotT(Section s, AbstractWidget w, int rx, int ry, String tooltipKey) {
        this.m_142416_(w);
        w.f_93624_ = false;
        s.slots.add(new Slot(w, rx, ry, tooltipKey));
    }

    // ── Easing
    private static float ease(float t) { return 1 - (1 - t) * (1 - t) * (1 - t); }
    /**
     * Blends each 8-bit ARGB channel linearly and truncates; for example the red channel of 0xAA
     * toward 0x34 at f=0.5 gives 170+(52-170)*0.5=111.
     */
    private static int blend(int c1, int c2, float f) {
        int a1=(c1>>24)&0xFF, r1=(c1>>16)&0xFF, g1=(c1>>8)&0xFF, b1=c1&0xFF;
        int a2=(c2>>24)&0xFF, r2=(c2>>16)&0xFF, g2=(c2>>8)&0xFF, b2=c2&0xFF;
        return ((int)(a1+(a2-a1)*f)<<24) | ((int)(r1+(r2-r1)*f)<<16) |
               ((int)(g1+(g2-g1)*f)<<8)  |  (int)(b1+(b2-b1)*f);
    }

    @Override
    public void m_86600_() {
        // Moves each section by 0.18 per call, clamping at the target, so a full open takes six
        // calls (0.18*5=0.90, then clamped to 1); prev is saved first so the render pass can
        // interpolate.
        for (Section s : sections) {
            s.prev = s.current;
            float spd = 0.18f;
            if (s.current < s.target) s.current = Math.min(s.target, s.current + spd);
            else if (s.current > s.target) s.current = Math.max(s.target, s.current - spd);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float pt) {
        this.m_280273_(gfx);
        // Panel is centered horizontally; header starts at y=22 minus scroll, below the title
        // drawn at y=6.
        int px = (this.f_96543_ - PANEL_W) / 2;
        int y = 22 - scrollY;

        gfx.m_280653_(f_96547_, f_96539_, this.f_96543_ / 2, 6, 0xFFFFFFFF);

        // Track hovered widget for tooltip
        AbstractWidget currentHover = null;
        String currentTooltipKey = null;
        String sectionHoverTooltip = null;

        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            // Interpolates between the last two tick values using pt, so motion is smooth between
            // ticks.
            float exp = Mth.m_14179_(pt, s.prev, s.current);
            // ease is a cubic ease-out (1-(1-t)^3): t=0.5 gives 0.875, so sections open fast and
            // settle slowly.
            float e   = ease(exp);
            // Recorded before y advances, so it is exactly this header's top for click
            // hit-testing.
            sectionYs[i] = y;

            // ── Section hover detection & tooltip
            boolean headerHover = mouseX >= px && mouseX <= px + PANEL_W && mouseY >= y && mouseY < y + HDR_H;
            
            // ── Header background, lighter on hover
            int headerBg = headerHover ? 0xDD101018 : 0xBB0A0A12;
            gfx.m_280509_(px, y, px + PANEL_W, y + HDR_H, headerBg);
            
            // Check for section tooltip
            if (headerHover && s.sectionTooltip != null) {
                sectionHoverTooltip = s.sectionTooltip;
            }

            // Left accent — grows as the section expands
            int accentW = 3 + (int)(3 * e);
            // Accent width grows from 3 pixels when collapsed to 6 when fully open.
            gfx.m_280509_(px, y, px + accentW, y + HDR_H, s.color);

            // Arrow + name
            String arrow = e > 0.5f ? "▼ " : "▶ ";
            // Header text moves from grey toward the section color as it opens; the arrow flips
            // once e passes 0.5.
            int textCol = blend(0xFFAAAAAA, s.color, e);
            gfx.m_280488_(f_96547_, arrow + s.name, px + 10, y + 8, textCol);

            // Option count badge
            if (e > 0.01f) {
                String info = s.slots.size() + " " + I18n.m_118938_("Weltenor.info.options");
                int strW = f_96547_.m_92895_(info);
                // Badge alpha scales up to 180 at e=1, so the count fades in and stays partly
                // transparent.
                int alpha = (int)(e * 180);
                gfx.m_280488_(f_96547_, info, px + PANEL_W - strW - 8, y + 8, (alpha << 24) | 0x888888);
            }
            y += HDR_H;

            // ── Content with animated height + smooth overlay
            int visH = (int)(s.contentH * e);
            // Body height scales with eased progress; with contentH 74 and e=0.5, visH is 37.
            if (visH > 1) {
                // Dark background with a slight accent tint
                int bg = blend(0xCC111118, (s.color & 0x00FFFFFF) | 0x18000000, 0.12f);
                gfx.m_280509_(px, y, px + PANEL_W, y + visH, bg);

                // Bottom border glow when nearly fully open
                if (e > 0.85f) {
                    // Glow alpha goes from 0 at e=0.85 to 100 at e=1; e=0.925 gives 50.
                    int la = (int)((e - 0.85f) / 0.15f * 100);
                    gfx.m_280509_(px, y + visH - 1, px + PANEL_W, y + visH, (la << 24) | (s.color & 0x00FFFFFF));
                }

                // Widgets — only shown once they fit inside the revealed area
                for (Slot sl : s.slots) {
                    int wy = y + PAD + sl.ry;
                    // A widget appears only when its whole height fits; with visH 37, a row at ry
                    // 0 (bottom y+25) shows, and one at ry 22 (bottom y+47) stays hidden.
                    if (wy + W_H <= y + visH && wy >= y) {
                        sl.widget.f_93624_ = true;
                        sl.widget.m_252865_(px + sl.rx);
                        sl.widget.m_253211_(wy);
                        // Passes min(1, e*2.5), which reaches 1 once e is 0.4.
                        sl.widget.m_93650_(Math.min(1f, e * 2.5f));
                        if (sl.widget.m_5953_(mouseX, mouseY)) {
                            currentHover = sl.widget;
                            currentTooltipKey = sl.tooltipKey;
                        }
                    } else {
                        sl.widget.f_93624_ = false;
                    }
                }
            } else {
                // Collapsed bodies hide every widget, so none stays active at a stale position.
                for (Slot sl : s.slots) sl.widget.f_93624_ = false;
            }
            y += visH + GAP;
        }

        // Adding scrollY back to y gives the unscrolled total height, and 40 leaves room above the
        // done button.
        contentHeight = y + scrollY + 40;
        // The done button is repositioned each frame to bottom center, independent of scroll.
        doneButton.m_253211_(this.f_96544_ - 28);
        doneButton.m_252865_(this.f_96543_ / 2 - 100);

        // The superclass render runs before the tooltips, so tooltips are drawn after the widgets.
        super.m_88315_(gfx, mouseX, mouseY, pt);

                // ── Elegant Tooltip after delay ──
                if (currentHover != hoveredWidget) {
                        // A new hover target (including none) restarts the delay timer; moving
                        // between headers with no widget hovered does not restart it.
                        hoveredWidget = currentHover;
                        hoveredTooltipKey = currentTooltipKey;
                        hoverStartTime = System.currentTimeMillis();
                }
        
                // A widget tooltip needs 350 ms on one widget; a header tooltip shows after 350 ms
                // through the first branch, or after only 200 ms through the fallback below.
                long elapsed = System.currentTimeMillis() - hoverStartTime;
                if (elapsed >= TOOLTIP_DELAY_MS) {
                        if (hoveredWidget != null && hoveredTooltipKey != null) {
                                OptionTooltips.TooltipData data = OptionTooltips.get(hoveredTooltipKey);
                                if (data != null) {
                                        renderWeltenorTooltip(gfx, mouseX, mouseY, data);
                                }
                        } else if (sectionHoverTooltip != null) {
                                renderSectionTooltip(gfx, mouseX, mouseY, sectionHoverTooltip);
                        }
                } else if (sectionHoverTooltip != null && hoveredWidget == null && elapsed >= 200) {
                        // Header tooltips use the shorter 200 ms delay, and only while no widget
                        // is hovered.
                        renderSectionTooltip(gfx, mouseX, mouseY, sectionHoverTooltip);
                }
        }

        // ── Elegant tooltip renderer ────────────────────────────────────────────
        private void renderWeltenorTooltip(GuiGraphics gfx, int mouseX, int mouseY, OptionTooltips.TooltipData data) {
                // Shifts drawing 900 along the third axis; the call at the end of the method
                // undoes it, so the offset does not leak into later drawing.
                gfx.m_280168_().m_85836_();
                gfx.m_280168_().m_252880_(0, 0, 900);

                // The description may hold several lines separated by newlines; each line is
                // measured and drawn on its own.
                String[] descLines = data.description().split("\n");
                String impactText = "⚡ " + I18n.m_118938_("Weltenor.impact.label") + ": " + data.impact.label();
                String dirText = "→ " + data.direction.label();

                int tooltipW = 0;
                for (String line : descLines) {
                        tooltipW = Math.max(tooltipW, f_96547_.m_92895_(line));
                }
                tooltipW = Math.max(tooltipW, f_96547_.m_92895_(impactText));
                tooltipW = Math.max(tooltipW, f_96547_.m_92895_(dirText));
                // 12 pixels of horizontal padding are added to the widest line.
                tooltipW += 12;

                int lineH = 10;
                // Height is the description lines, a 6-pixel break, then the impact and direction
                // lines plus 8 pixels; two description lines give 20+6+10+10+8=54.
                int tooltipH = descLines.length * lineH + 6 + lineH + lineH + 8;

                // Position tooltip smartly
                int tx = mouseX + 12;
                // Placed above and right of the cursor by default.
                int ty = mouseY - tooltipH - 4;
                // Flips left of the cursor if the tooltip would pass 4 pixels from the right edge,
                // drops below the cursor if it would start above y=4, then clamps to x ≥ 4.
                if (tx + tooltipW > this.f_96543_ - 4) tx = mouseX - tooltipW - 4;
                if (ty < 4) ty = mouseY + 16;
                if (tx < 4) tx = 4;

                // Background
                gfx.m_280509_(tx - 3, ty - 3, tx + tooltipW + 3, ty + tooltipH + 3, 0xF0100E18);
                // Top and bottom accent lines (colored by impact)
                gfx.m_280509_(tx - 3, ty - 3, tx + tooltipW + 3, ty - 2, data.impact.color & 0x88FFFFFF);
                gfx.m_280509_(tx - 3, ty + tooltipH + 2, tx + tooltipW + 3, ty + tooltipH + 3, data.impact.color & 0x44FFFFFF);
                // Left accent
                gfx.m_280509_(tx - 3, ty - 3, tx - 1, ty + tooltipH + 3, data.impact.color);

                // Description lines
                int drawY = ty;
                for (String line : descLines) {
                        gfx.m_280488_(f_96547_, line, tx + 2, drawY, 0xFFDDDDDD);
                        drawY += lineH;
                }

                // Four pixels of the six reserved in tooltipH separate the description from the
                // badge.
                drawY += 4;
                // Impact badge
                gfx.m_280488_(f_96547_, impactText, tx + 2, drawY, data.impact.color);
                drawY += lineH;

                // Direction
                int dirColor = switch (data.direction) {
                        // The switch expression has no default, so it must cover every direction
                        // constant in order to compile.
                        case IMPROVES -> 0xFF2ECC71;
                        case REDUCES -> 0xFFE74C3C;
                        case NEUTRAL -> 0xFF888888;
                };
                gfx.m_280488_(f_96547_, dirText, tx + 2, drawY, dirColor);

                gfx.m_280168_().m_85849_();
        }

        // ── Section hover tooltip ──────────────────────────────────────────────
        private void renderSectionTooltip(GuiGraphics gfx, int mouseX, int mouseY, String tooltip) {
                gfx.m_280168_().m_85836_();
                gfx.m_280168_().m_252880_(0, 0, 900);

                // Same placement rules as the option tooltip, but the height is only the lines
                // plus 4 pixels.
                String[] lines = tooltip.split("\n");
                int tooltipW = 0;
                for (String line : lines) {
                        tooltipW = Math.max(tooltipW, f_96547_.m_92895_(line));
                }
                tooltipW += 12;

                int lineH = 10;
                int tooltipH = lines.length * lineH + 4;

                int tx = mouseX + 12;
                int ty = mouseY - tooltipH - 4;
                if (tx + tooltipW > this.f_96543_ - 4) tx = mouseX - tooltipW - 4;
                if (ty < 4) ty = mouseY + 16;
                if (tx < 4) tx = 4;

                gfx.m_280509_(tx - 3, ty - 3, tx + tooltipW + 3, ty + tooltipH + 3, 0xF0100E18);
                gfx.m_280509_(tx - 3, ty - 3, tx + tooltipW + 3, ty - 2, 0x88AAAAAA);

                int drawY = ty;
                for (String line : lines) {
                        gfx.m_280488_(f_96547_, line, tx + 2, drawY, 0xFFCCCCCC);
                        drawY += lineH;
                }

                gfx.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Only the primary button toggles sections; header hits are checked before the widgets,
        // using positions from the last render.
        if (btn == 0) {
            int px = (this.f_96543_ - PANEL_W) / 2;
            for (int i = 0; i < sections.size(); i++) {
                int hy = sectionYs[i];
                if (mx >= px && mx <= px + PANEL_W && my >= hy && my < hy + HDR_H) {
                    Section clicked = sections.get(i);
                    // Only one section can be open at a time: clicking a closed header closes all
                    // others and opens it, and clicking the open header closes everything.
                    boolean wasOpen = clicked.target > 0.5f;
                    for (Section s : sections) {
                        s.target = 0f;
                    }
                    if (!wasOpen) {
                        clicked.target = 1f;
                    }
                    // The click is consumed, so a widget under the header area never receives it.
                    return true;
                }
            }
        }
        // Clicks outside headers go to the superclass, which delivers them to the widgets.
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Uses contentHeight from the last render; when content fits on screen maxScroll is 0 and
        // scrolling does nothing.
        int maxScroll = Math.max(0, contentHeight - this.f_96544_);
        // Each scroll unit moves 16 pixels, with positive delta scrolling up; for example
        // contentHeight 500 on a 300-high screen allows 0..200.
        scrollY = Mth.m_14045_(scrollY - (int)(delta * 16), 0, maxScroll);
        return true;
    }

    /**
     * Returns to the screen that opened this one; the done button routes here too.
     */
    @Override
    public void m_7379_() { f_96541_.m_91152_(parentScreen); }

    private void applyPreset(PerformancePreset preset) {
        // Also checked by the preset callback; the guard keeps direct calls from overwriting
        // settings with CUSTOM.
        if (preset == PerformancePreset.CUSTOM) return;
        WeltenorConfig.CLIENT.entityRenderDistance.set(preset.getEntityRenderDistance());
        // Clamped to 16..128, the same range as its slider.
        WeltenorConfig.CLIENT.blockEntityRenderDistance.set(Mth.m_14045_(preset.getBlockEntityRenderDistance(), 16, 128));
        // A preset with no particle density leaves the current setting unchanged.
        if (preset.getParticleDensity() != null) WeltenorConfig.CLIENT.particleDensity.set(preset.getParticleDensity());
        WeltenorConfig.CLIENT.animationQuality.set(preset.getAnimationQuality());
        WeltenorConfig.CLIENT.enableEntityRenderCulling.set(preset.isEntityCulling());
        // The rebuild shows the preset's values; the open section and the scroll stay as they were
        int open = -1;
        // Finds the open section by index, since the rebuild replaces all Section objects.
        for (int i = 0; i < sections.size(); i++) if (sections.get(i).target > 0.5f) open = i;
        // Setup resets scrollY to 0, so it is saved here and restored after the rebuild.
        int keptScroll = scrollY;
        this.m_232761_();
        scrollY = keptScroll;
        if (open >= 0) {
            Section s = sections.get(open);
            // Setting all three animation values to 1 reopens the section at full height with no
            // opening animation.
            s.target = s.current = s.prev = 1f;
        }
    }

    // ── Custom Slider Widget
    private static class IntSlider extends AbstractSliderButton {
        private final String labelKey;
        private final int minVal, maxVal;
        private final IntConsumer onChange;

        IntSlider(int x, int y, int w, int h, String labelKey,
                int min, int max, int cur, IntConsumer onChange) {
            // The starting fraction is (cur-min)/(max-min); entity distance 64 in 16..256 gives
            // 48/240 = 0.2.
            super(x, y, w, h,
                Component.m_237113_(I18n.m_118938_(labelKey) + ": " + cur),
                (double)(cur - min) / (max - min));
            this.labelKey = labelKey;
            this.minVal = min;
            this.maxVal = max;
            this.onChange = onChange;
        }

        @Override
        protected void m_5695_() {
            // Maps the fraction back to an integer and truncates: 0.5 in 16..256 gives 136, and
            // 1.0 gives exactly max.
            int v = (int)(this.f_93577_ * (maxVal - minVal) + minVal);
            m_93666_(Component.m_237113_(I18n.m_118938_(labelKey) + ": " + v));
        }

        @Override
        protected void m_5697_() {
            // Uses the same mapping as the label, so the saved value always matches the one shown.
            onChange.accept((int)(this.f_93577_ * (maxVal - minVal) + minVal));
        }
    }
}
