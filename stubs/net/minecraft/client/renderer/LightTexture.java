// Stand-in for Minecraft 1.20.1: LightTexture, only passed along.
package net.minecraft.client.renderer;

public class LightTexture {
}
