// Stand-in for Minecraft 1.20.1: CycleButton; a click moves to the next value and reports it.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component caption;
    private final List<T> values;
    private final Function<T, Component> valueName;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component caption, List<T> values, int index,
                        Function<T, Component> valueName, OnValueChange<T> onValueChange) {
        super(x, y, width, height, message(caption, valueName.apply(values.get(index))));
        this.caption = caption;
        this.values = values;
        this.index = index;
        this.valueName = valueName;
        this.onValueChange = onValueChange;
    }

    private static Component message(Component caption, Component value) {
        return Component.m_237113_(caption.getString() + ": " + value.getString());
    }

    public static <T> Builder<T> m_168894_(Function<T, Component> valueName) {
        return new Builder<>(valueName);
    }

    public static Builder<Boolean> m_168916_(boolean initial) {
        // The labels are fixed literal ON and OFF here; the game uses its translated on and off
        // texts.
        return new Builder<Boolean>(b -> Component.m_237113_(b ? "ON" : "OFF"))
                .m_168961_(true, false).m_168948_(initial);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        // This always steps forward and wraps to the first value; the game steps backward when
        // Shift is held.
        index = (index + 1) % values.size();
        T value = values.get(index);
        m_93666_(message(caption, valueName.apply(value)));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueName;
        private List<T> values = List.of();
        private T initial;

        Builder(Function<T, Component> valueName) {
            this.valueName = valueName;
        }

        @SafeVarargs
        public final Builder<T> m_168961_(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> m_168948_(T initial) {
            this.initial = initial;
            return this;
        }

        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption,
                                        OnValueChange<T> onValueChange) {
            int index = Math.max(0, values.indexOf(initial));
            return new CycleButton<>(x, y, width, height, caption, values, index, valueName, onValueChange);
        }
    }
}
