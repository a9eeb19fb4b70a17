// Stand-in for Minecraft 1.20.1: OptionInstance, one vanilla video option and its value.
package net.minecraft.client;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class OptionInstance<T> {
    private final String caption;
    private final T value;

    public OptionInstance(String caption, T value) {
        this.caption = caption;
        this.value = value;
    }

    public T get() { return value; }

    public AbstractWidget m_231507_(Options options, int x, int y, int width) {
        // Clicking does nothing here, and the value never changes; the game's option buttons
        // change the value.
        return Button.m_253074_(Component.m_237113_(caption + ": " + value), b -> {})
                .m_252794_(x, y).m_253046_(width, 20).m_253136_();
    }
}
