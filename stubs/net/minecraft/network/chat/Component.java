// Stand-in for Minecraft 1.20.1: Component, a text that is literal or looked up by key.
package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

public interface Component {
    String getString();

    static Component m_237115_(String key) {
        return () -> I18n.m_118938_(key);
    }

    static Component m_237113_(String text) {
        return () -> text;
    }
}
