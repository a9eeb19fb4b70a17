/*
 * Maps each setting key to a localized description key, an impact level and a direction, filling
 * the map once in the static initializer and reading it through get. Impact and Direction each
 * pair a constant with a translation key, and label and TooltipData.description resolve those keys
 * through I18n at call time. The map therefore holds only keys, and the displayed text follows
 * whichever language is active when it is drawn. Impact also carries an ARGB color for its label.
 * get returns null for any key that was not registered, so callers must handle a missing entry.
 */
package com.weltenor.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.language.I18n;

/**
 * Comprehensive tooltip data for every setting in Weltenor.
 * Each entry includes: description, FPS performance impact, and direction.
 */
public final class OptionTooltips {

    // ──────────────────────────────────────────────────────
    // Impact level (base magnitude)
    // ──────────────────────────────────────────────────────

    public enum Impact {
        /**
         * Colors are ARGB with a full 0xFF alpha byte, and the constants run from least to
         * greatest impact, so ordinal() ranks them.
         */
        NONE    (0xFF888888, "Weltenor.impact.none"),
        LOW     (0xFF2ECC71, "Weltenor.impact.low"),
        MEDIUM  (0xFFF1C40F, "Weltenor.impact.medium"),
        HIGH    (0xFFE67E22, "Weltenor.impact.high"),
        EXTREME (0xFFE74C3C, "Weltenor.impact.extreme");

        /**
         * Packed ARGB, for example 0xFF2ECC71 splits into alpha 0xFF, red 0x2E, green 0xCC and
         * blue 0x71.
         */
        public final int color;
        private final String langKey;

        Impact(int color, String langKey) {
            this.color = color;
            this.langKey = langKey;
        }

        /**
         * The text is looked up on every call rather than cached, so a language change shows on
         * the next draw.
         */
        public String label() {
            return I18n.m_118938_(langKey);
        }
    }

    // ──────────────────────────────────────────────────────
    // Direction of impact
    // ──────────────────────────────────────────────────────

    public enum Direction {
        /**
         * Direction is stored independently of Impact, for example render_distance is EXTREME with
         * REDUCES while entity_distance is HIGH with IMPROVES.
         */
        IMPROVES("Weltenor.direction.improves"),
        REDUCES("Weltenor.direction.reduces"),
        NEUTRAL("Weltenor.direction.neutral");

        private final String langKey;

        Direction(String langKey) {
            this.langKey = langKey;
        }

        public String label() {
            return I18n.m_118938_(langKey);
        }
    }

    // ──────────────────────────────────────────────────────
    // Single tooltip entry
    // ──────────────────────────────────────────────────────

    public static class TooltipData {
        /**
         * Holds only the translation key, and description() turns it into text on each call.
         */
        private final String descKey;
        public final Impact impact;
        public final Direction direction;

        /**
         * Nothing is checked for null, so each field is stored exactly as passed.
         */
        public TooltipData(String descKey, Impact impact, Direction direction) {
            this.descKey = descKey;
            this.impact = impact;
            this.direction = direction;
        }

        public String description() {
            return I18n.m_118938_(descKey);
        }
    }

    // ──────────────────────────────────────────────────────
    // Registry
    // ──────────────────────────────────────────────────────

    private static final Map<String, TooltipData> TOOLTIPS = new HashMap<>();

    static {
        // ── Weltenor Optimizer ──
        reg("preset",                 "Weltenor.tooltip.preset.desc",                  Impact.EXTREME,  Direction.NEUTRAL);
        reg("entity_distance",        "Weltenor.tooltip.entity_distance.desc",         Impact.HIGH,     Direction.IMPROVES);
        reg("block_entity_distance",  "Weltenor.tooltip.block_entity_distance.desc",   Impact.HIGH,     Direction.IMPROVES);
        reg("entity_culling",         "Weltenor.tooltip.entity_culling.desc",          Impact.HIGH,     Direction.IMPROVES);
        reg("block_entity_opt",       "Weltenor.tooltip.block_entity_opt.desc",        Impact.HIGH,     Direction.IMPROVES);
        // HashMap keys are case-sensitive, so a lookup must use this exact mixed-case spelling
        // rather than an all-lowercase form.
        reg("Weltenor_particles",   "Weltenor.tooltip.Weltenor_particles.desc",    Impact.MEDIUM,   Direction.IMPROVES);
        reg("anim_quality",           "Weltenor.tooltip.anim_quality.desc",            Impact.MEDIUM,   Direction.IMPROVES);
        reg("explosion_mode",         "Weltenor.tooltip.explosion_mode.desc",          Impact.EXTREME,  Direction.IMPROVES);
        reg("gpu_throttle",           "Weltenor.tooltip.gpu_throttle.desc",            Impact.HIGH,     Direction.IMPROVES);
        reg("gpu_budget",             "Weltenor.tooltip.gpu_budget.desc",              Impact.HIGH,     Direction.IMPROVES);
        reg("target_fps",             "Weltenor.tooltip.target_fps.desc",              Impact.MEDIUM,   Direction.NEUTRAL);
        reg("fps_display",            "Weltenor.tooltip.fps_display.desc",             Impact.NONE,     Direction.NEUTRAL);

        // ── Vanilla Graphics ──
        reg("graphics",               "Weltenor.tooltip.graphics.desc",                Impact.HIGH,     Direction.REDUCES);
        // Render distance is the only vanilla option marked EXTREME; the other vanilla options are
        // HIGH at most.
        reg("render_distance",        "Weltenor.tooltip.render_distance.desc",         Impact.EXTREME,  Direction.REDUCES);
        reg("simulation_distance",    "Weltenor.tooltip.simulation_distance.desc",     Impact.HIGH,     Direction.REDUCES);
        reg("max_framerate",          "Weltenor.tooltip.max_framerate.desc",           Impact.LOW,      Direction.NEUTRAL);
        reg("vsync",                  "Weltenor.tooltip.vsync.desc",                   Impact.LOW,      Direction.NEUTRAL);
        reg("smooth_lighting",        "Weltenor.tooltip.smooth_lighting.desc",         Impact.LOW,      Direction.REDUCES);
        reg("particles_vanilla",      "Weltenor.tooltip.particles_vanilla.desc",       Impact.MEDIUM,   Direction.REDUCES);
        reg("clouds",                 "Weltenor.tooltip.clouds.desc",                  Impact.LOW,      Direction.REDUCES);
        reg("fullscreen",             "Weltenor.tooltip.fullscreen.desc",              Impact.LOW,      Direction.NEUTRAL);
        reg("view_bobbing",           "Weltenor.tooltip.view_bobbing.desc",            Impact.NONE,     Direction.NEUTRAL);
        reg("gui_scale",              "Weltenor.tooltip.gui_scale.desc",               Impact.NONE,     Direction.NEUTRAL);
        reg("entity_shadows",         "Weltenor.tooltip.entity_shadows.desc",          Impact.LOW,      Direction.REDUCES);
        reg("mipmap",                 "Weltenor.tooltip.mipmap.desc",                  Impact.LOW,      Direction.REDUCES);
        // This is a separate key from entity_distance, with its own description key, even though
        // both carry HIGH and IMPROVES.
        reg("entity_distance_vanilla","Weltenor.tooltip.entity_distance_vanilla.desc",  Impact.HIGH,     Direction.IMPROVES);
        reg("biome_blend",            "Weltenor.tooltip.biome_blend.desc",             Impact.MEDIUM,   Direction.REDUCES);
        reg("brightness",             "Weltenor.tooltip.brightness.desc",              Impact.NONE,     Direction.NEUTRAL);

        // ── Advanced ──
        reg("vertical_culling",       "Weltenor.tooltip.vertical_culling.desc",        Impact.HIGH,     Direction.IMPROVES);
        reg("vertical_range",         "Weltenor.tooltip.vertical_range.desc",          Impact.HIGH,     Direction.IMPROVES);
        reg("distant_culling",        "Weltenor.tooltip.distant_culling.desc",         Impact.HIGH,     Direction.IMPROVES);
        reg("distant_threshold",      "Weltenor.tooltip.distant_threshold.desc",       Impact.HIGH,     Direction.IMPROVES);
        reg("directional_culling",    "Weltenor.tooltip.directional_culling.desc",     Impact.HIGH,     Direction.IMPROVES);
        reg("max_sections",           "Weltenor.tooltip.max_sections.desc",            Impact.HIGH,     Direction.IMPROVES);
    }

    /**
     * put replaces any earlier entry with the same key, so a duplicate reg call would keep only
     * the last one. The 34 keys registered above are all distinct.
     */
    private static void reg(String key, String descKey, Impact impact, Direction dir) {
        TOOLTIPS.put(key, new TooltipData(descKey, impact, dir));
    }

    /**
     * Returns null for an unregistered key. The map is written only by reg, which is private and
     * called only from the static initializer, so after class initialization every call only reads
     * it.
     */
    public static TooltipData get(String key) {
        return TOOLTIPS.get(key);
    }

    private OptionTooltips() {}
}
