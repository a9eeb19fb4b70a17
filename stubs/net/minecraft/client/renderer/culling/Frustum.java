// Stand-in for Minecraft 1.20.1: Frustum, only passed along.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
