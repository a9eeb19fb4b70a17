// Stand-in for Minecraft 1.20.1: MultiBufferSource, only passed along.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
