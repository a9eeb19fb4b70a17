// Stand-in for Minecraft 1.20.1: PoseStack, a stack of translations.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[3]);
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85849_() {
        poses.pop();
    }

    /**
     * This only sums offsets; Minecraft's PoseStack multiplies its pose matrix by a translation.
     */
    public void m_252880_(float x, float y, float z) {
        float[] p = poses.peek();
        p[0] += x;
        p[1] += y;
        p[2] += z;
    }
}
