// Stand-in for Minecraft 1.20.1: Options, the vanilla video options.
package net.minecraft.client;

public class Options {
    public boolean f_92063_;
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>("Render Distance", 12);

    /**
     * Each getter except the render distance builds a new option with a fixed value on every call,
     * while the game returns the same stored option each time.
     */
    public OptionInstance<?> m_232060_() { return new OptionInstance<>("Graphics", "Fancy"); }
    public OptionInstance<Integer> m_231984_() { return renderDistance; }
    public OptionInstance<?> m_232001_() { return new OptionInstance<>("Simulation Distance", 12); }
    public OptionInstance<?> m_231927_() { return new OptionInstance<>("Brightness", "Moody"); }
    public OptionInstance<?> m_232035_() { return new OptionInstance<>("Max Framerate", 120); }
    public OptionInstance<?> m_231817_() { return new OptionInstance<>("VSync", "ON"); }
    public OptionInstance<?> m_232070_() { return new OptionInstance<>("Smooth Lighting", "ON"); }
    public OptionInstance<?> m_231929_() { return new OptionInstance<>("Particles", "All"); }
    public OptionInstance<?> m_232050_() { return new OptionInstance<>("Clouds", "Fancy"); }
    public OptionInstance<?> m_231829_() { return new OptionInstance<>("Fullscreen", "OFF"); }
    public OptionInstance<?> m_231830_() { return new OptionInstance<>("View Bobbing", "ON"); }
    public OptionInstance<?> m_231928_() { return new OptionInstance<>("GUI Scale", "Auto"); }
    public OptionInstance<?> m_231818_() { return new OptionInstance<>("Entity Shadows", "ON"); }
    public OptionInstance<?> m_232119_() { return new OptionInstance<>("Mipmap Levels", 4); }
    public OptionInstance<?> m_232018_() { return new OptionInstance<>("Entity Distance", "100%"); }
    public OptionInstance<?> m_232121_() { return new OptionInstance<>("Biome Blend", "5x5"); }
}
