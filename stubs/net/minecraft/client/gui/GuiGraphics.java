// Stand-in for Minecraft 1.20.1: GuiGraphics; it records each text and fill it draws.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        // Records the corners in the given order; Minecraft's fill swaps reversed corners, so
        // either order covers the same area.
        fills.add(new Fill(x1, y1, x2, y2, argb));
    }

    public int m_280488_(Font font, String text, int x, int y, int argb) {
        texts.add(new Text(text, x, y, argb));
        return x + font.m_92895_(text);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int argb) {
        String s = text.getString();
        m_280488_(font, s, centerX - font.m_92895_(s) / 2, y, argb);
    }

    public PoseStack m_280168_() { return pose; }
}
