// Stand-in for Minecraft 1.20.1: TextureAtlas; each animation cycle is counted.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
    public int animationCycles;

    public void cycleAnimationFrames() {
        // Only counts here; in Minecraft each animated texture advances a frame.
        animationCycles++;
    }
}
