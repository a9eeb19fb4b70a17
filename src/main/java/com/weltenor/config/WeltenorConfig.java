/*
 * Builds the client-side configuration with Forge's config spec builder. The builder runs the
 * ClientConfig constructor once and returns both the populated value handles and the finished
 * spec. The static initializer stores these in CLIENT and CLIENT_SPEC, so both exist as soon as
 * the class is loaded. Forge must still load the spec before get() on a handle returns stored
 * values. Settings fall into four sections: general, rendering, chunk_culling and particles. The
 * mixins read these handles with get(), some of them once per frame.
 */
package com.weltenor.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public final class WeltenorConfig {

    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final ClientConfig CLIENT;

    static {
        // configure passes the builder to ClientConfig::new, then builds the spec from every
        // define made inside that constructor. The Pair holds the instance on the left and the
        // spec on the right.
        final Pair<ClientConfig, ForgeConfigSpec> clientSpecPair =
                new ForgeConfigSpec.Builder().configure(ClientConfig::new);
        CLIENT = clientSpecPair.getLeft();
        CLIENT_SPEC = clientSpecPair.getRight();
    }

    /**
     * Each field is a handle into the loaded config rather than a plain value, so readers call
     * get() whenever they need the current setting.
     */
    public static class ClientConfig {

        public final ForgeConfigSpec.EnumValue<PerformancePreset> performancePreset;
        public final ForgeConfigSpec.IntValue entityRenderDistance;
        public final ForgeConfigSpec.IntValue blockEntityRenderDistance;
        public final ForgeConfigSpec.EnumValue<PerformancePreset.ParticleDensity> particleDensity;
        public final ForgeConfigSpec.BooleanValue enableEntityRenderCulling;
        public final ForgeConfigSpec.BooleanValue enableBlockEntityOptimization;
        public final ForgeConfigSpec.DoubleValue animationQuality;
        public final ForgeConfigSpec.EnumValue<ExplosionMode> explosionOptimization;
        public final ForgeConfigSpec.IntValue targetFps;
        public final ForgeConfigSpec.EnumValue<FpsDisplay> fpsDisplay;

        public final ForgeConfigSpec.BooleanValue enableVerticalCulling;
        public final ForgeConfigSpec.IntValue verticalCullingRange;
        public final ForgeConfigSpec.BooleanValue enableDistantChunkCulling;
        public final ForgeConfigSpec.IntValue distantChunkThreshold;
        public final ForgeConfigSpec.BooleanValue enableDirectionalCulling;
        public final ForgeConfigSpec.IntValue maxVisibleSections;

        ClientConfig(ForgeConfigSpec.Builder builder) {
            // push opens a named section and comment attaches to the next definition or section.
            // Every push here is matched by a pop; without it, later keys would nest inside the
            // previous section.
            builder.comment("Weltenor Client Configuration - 100% Client-Side Only").push("general");

            // Defaults to BALANCED, whose preset values of 64, 48, ALL and 0.75 match the defaults
            // given below for entityRenderDistance, blockEntityRenderDistance, particleDensity and
            // animationQuality.
            performancePreset = builder
                    .comment("Performance preset. Set to CUSTOM to use individual settings below.")
                    .defineEnum("performancePreset", PerformancePreset.BALANCED);

            targetFps = builder
                    .comment("Target FPS for the adaptive GPU upload system.")
                    .defineInRange("targetFps", 60, 30, 240);

            fpsDisplay = builder
                    .comment("FPS display: OFF, SIMPLE (just FPS), DETAILED (full performance stats).")
                    .defineEnum("fpsDisplay", FpsDisplay.SIMPLE);

            builder.pop();

            builder.comment("Entity & Block Entity Rendering (client-side only, render culling)").push("rendering");

            // The mixins square this value into a long distance threshold, so the default of 64
            // becomes 4096 squared blocks and the maximum of 256 becomes 65536.
            entityRenderDistance = builder
                    .comment("Maximum distance (in blocks) to render entities. Lower = better performance.")
                    .defineInRange("entityRenderDistance", 64, 16, 256);

            // The accepted range is 16 to 128, narrower than the entity range; HIGH_QUALITY's 96
            // falls inside it.
            blockEntityRenderDistance = builder
                    .comment("Maximum distance (in blocks) to render block entities (chests, signs, etc).")
                    .defineInRange("blockEntityRenderDistance", 48, 16, 128);

            enableEntityRenderCulling = builder
                    .comment("Enable distance and angle-based entity render culling. Players/projectiles always render.")
                    .define("enableEntityRenderCulling", true);

            enableBlockEntityOptimization = builder
                    .comment("Enable block entity render distance and frame-skip optimization.")
                    .define("enableBlockEntityOptimization", true);

            builder.pop();

            builder.comment("Chunk Culling (client-side visual optimization)").push("chunk_culling");

            enableVerticalCulling = builder
                    .comment("Enable vertical culling: skip rendering underground sections when on surface. Huge FPS gain.")
                    .define("enableVerticalCulling", true);

            // Counted in 16-block sections, so the default of 4 reaches 64 blocks below the player
            // and the maximum of 16 reaches 256 blocks.
            verticalCullingRange = builder
                    .comment("How many sections (16 blocks each) below the player to render. Lower = more culled = better FPS.")
                    .defineInRange("verticalCullingRange", 4, 1, 16);

            enableDistantChunkCulling = builder
                    .comment("Enable distant chunk culling: skip underground sections of far-away chunks.")
                    .define("enableDistantChunkCulling", true);

            // Counted in chunks, not blocks: the default of 6 is 96 blocks and the minimum of 2 is
            // 32 blocks.
            distantChunkThreshold = builder
                    .comment("Chunk distance (in chunks) at which underground sections are culled. Lower = more aggressive.")
                    .defineInRange("distantChunkThreshold", 6, 2, 32);

            enableDirectionalCulling = builder
                    .comment("Skip rendering distant sections behind the camera. Reduces GPU work when exploring.")
                    .define("enableDirectionalCulling", true);

            // A per-frame section cap limited to 256 to 4096, with a default of 1500.
            maxVisibleSections = builder
                    .comment("Maximum visible sections per frame. Hard cap prevents frametime spikes. Lower = smoother.")
                    .defineInRange("maxVisibleSections", 1500, 256, 4096);

            builder.pop();

            builder.comment("Particles & Animations (client-side visual only)").push("particles");

            particleDensity = builder
                    .comment("Particle density level. DECREASED and MINIMAL give significant FPS gains.")
                    .defineEnum("particleDensity", PerformancePreset.ParticleDensity.ALL);

            // Only values from 0.25 to 1.0 are accepted. The preset values 0.5, 0.75 and 1.0 all
            // fall inside this range.
            animationQuality = builder
                    .comment("Animation quality multiplier. 1.0 = full, 0.5 = half updates, 0.25 = quarter.")
                    .defineInRange("animationQuality", 0.75, 0.25, 1.0);

            // ExplosionMixin reads this on every finalized explosion. OFF skips the limit,
            // BALANCED allows 8 particle-spawning explosions per tick and AGGRESSIVE allows 3.
            explosionOptimization = builder
                    .comment("Explosion visual optimization: OFF, BALANCED (limit per tick), AGGRESSIVE (strict limit).")
                    .defineEnum("explosionOptimization", ExplosionMode.BALANCED);

            builder.pop();
        }
    }

    public enum ExplosionMode {
        OFF, BALANCED, AGGRESSIVE
    }

    public enum FpsDisplay {
        OFF, SIMPLE, DETAILED
    }

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * members.
     */
    private WeltenorConfig() {
    }
}
