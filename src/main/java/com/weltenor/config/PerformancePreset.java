/*
 * Defines four named bundles of client rendering settings. Each bundle fixes an entity and a
 * block-entity render distance in blocks, a particle density, an animation-quality multiplier, an
 * entity-culling flag and a GPU upload budget. A nested density scale maps each level to a
 * spawn-rate multiplier. Every value is set once in a constructor and is only read through
 * getters, so each constant is fixed for the life of the program.
 */
package com.weltenor.config;

/**
 * Performance presets that bundle multiple settings together.
 * Players can select a preset or customize individual settings.
 * All settings are client-side rendering optimizations only.
 */
public enum PerformancePreset {
    /**
     * The presets loosen in declaration order: render distances double from 32/24 to 64/48 to
     * 128/96, animation quality rises from 0.5 to 0.75 to 1.0, and the upload budget goes 2, 3, 5.
     * Only HIGH_QUALITY turns entity culling off.
     */
    ULTRA_PERFORMANCE(
            "Ultra Performance",
            32,    // entity render distance
            24,    // block entity render distance
            ParticleDensity.MINIMAL,
            0.5,   // animation quality
            true,  // entity culling
            2      // gpu upload budget
    ),
    BALANCED(
            "Balanced",
            64,
            48,
            ParticleDensity.ALL,
            0.75,
            true,
            3
    ),
    HIGH_QUALITY(
            "High Quality",
            128,
            96,
            ParticleDensity.ALL,
            1.0,
            false,
            5
    ),
    /**
     * CUSTOM holds -1 for both distances and null for density, so callers of its getters have to
     * handle a negative distance and a null getParticleDensity result.
     */
    CUSTOM(
            "Custom",
            -1,
            -1,
            null,
            1.0,
            false,
            3
    ),
    ;

    private final String displayName;
    private final int entityRenderDistance;
    private final int blockEntityRenderDistance;
    private final ParticleDensity particleDensity;
    private final double animationQuality;
    private final boolean entityCulling;
    private final int gpuUploadBudget;

    PerformancePreset(String displayName, int entityRenderDistance, int blockEntityRenderDistance,
                      ParticleDensity particleDensity, double animationQuality,
                      boolean entityCulling, int gpuUploadBudget) {
        this.displayName = displayName;
        this.entityRenderDistance = entityRenderDistance;
        this.blockEntityRenderDistance = blockEntityRenderDistance;
        this.particleDensity = particleDensity;
        this.animationQuality = animationQuality;
        this.entityCulling = entityCulling;
        this.gpuUploadBudget = gpuUploadBudget;
    }

    public String getDisplayName() { return displayName; }
    public int getEntityRenderDistance() { return entityRenderDistance; }
    public int getBlockEntityRenderDistance() { return blockEntityRenderDistance; }
    public ParticleDensity getParticleDensity() { return particleDensity; }
    public double getAnimationQuality() { return animationQuality; }
    public boolean isEntityCulling() { return entityCulling; }
    public int getGpuUploadBudget() { return gpuUploadBudget; }

    public enum ParticleDensity {
        /**
         * spawnRate is a fraction of normal spawning: 1.0 keeps every particle, 0.5 keeps half,
         * 0.1 keeps one in ten and 0.0 keeps none.
         */
        ALL("All", 1.0),
        DECREASED("Decreased", 0.5),
        MINIMAL("Minimal", 0.1),
        NONE("None", 0.0);

        private final String displayName;
        private final double spawnRate;

        ParticleDensity(String displayName, double spawnRate) {
            this.displayName = displayName;
            this.spawnRate = spawnRate;
        }

        public String getDisplayName() { return displayName; }
        public double getSpawnRate() { return spawnRate; }
    }
}
