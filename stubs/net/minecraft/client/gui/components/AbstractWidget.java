// Stand-in for Minecraft 1.20.1: AbstractWidget, a box with a message that can be clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean f_93624_ = true;
    protected int x, y;
    protected final int width, height;
    private Component message;
    private float alpha = 1f;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public void m_93650_(float alpha) { this.alpha = alpha; }
    public void m_93666_(Component message) { this.message = message; }

    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        int a = (int) Math.ceil(alpha * 255) << 24;
        // Every widget is a flat grey box here; the game's subclasses draw their own look.
        g.m_280509_(x, y, x + width, y + height, a | 0x404040);
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, a | 0xFFFFFF);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound and no active check, unlike the game.
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected abstract void onClick(double mouseX, double mouseY);
}
