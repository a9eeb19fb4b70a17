// Stand-in for Forge 1.20.1: ModConfig.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * Only CLIENT here; Forge also has COMMON and SERVER.
     */
    public enum Type { CLIENT }
}
