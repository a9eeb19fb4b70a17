// Stand-in for Minecraft 1.20.1: VideoSettingsScreen, opened from the options menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    private final Screen lastScreen;

    public VideoSettingsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("options.videoTitle"));
        this.lastScreen = lastScreen;
    }
}
