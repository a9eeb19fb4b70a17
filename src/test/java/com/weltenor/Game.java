package com.weltenor;

import com.weltenor.client.WeltenorClient;
import com.weltenor.config.WeltenorConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

/** The stand-in client with the mod loaded once, as the start does, and a new flat world for each test. */
final class Game {
    static final Minecraft MC = Minecraft.m_91087_();
    private static Map<ForgeConfigSpec.ConfigValue<Object>, Object> defaults;

    /**
     * Restores the default settings and enters a new flat world (surface y=64) whose game time goes on from the
     * last one; the player stands at (0.5, 64, 0.5) looking south (+z), the camera 1.62 above.
     */
    @SuppressWarnings("unchecked")
    static ClientLevel world() throws Exception {
        // Mods are loaded once; defaults are read right after, before any test changes a value.
        if (defaults == null) {
            ModLoader.loadMods();
            defaults = new HashMap<>();
            for (Field f : WeltenorConfig.ClientConfig.class.getFields()) {
                // Every public field of ClientConfig must be a ConfigValue, or this cast fails.
                var value = (ForgeConfigSpec.ConfigValue<Object>) f.get(WeltenorConfig.CLIENT);
                defaults.put(value, value.get());
            }
        }
        defaults.forEach(ForgeConfigSpec.ConfigValue::set);
        // A test may leave this set; cleared so the next redirect is not skipped.
        WeltenorClient.skipVideoRedirect = false;
        MC.m_91152_(null);
        MC.f_91066_.f_92063_ = false;
        long time = MC.f_91073_ == null ? 0 : MC.f_91073_.gameTime + 1;
        // Cleared before the tick below, so that tick runs with no level.
        MC.f_91073_ = null;
        MC.tick(); // out of a world: the explosion optimizer resets
        ClientLevel level = new ClientLevel(64);
        level.gameTime = time;
        // setLevel also adds the player to the level's entities.
        MC.setLevel(level, new LocalPlayer(0.5, 64, 0.5));
        return level;
    }

    static <E extends Entity> E spawn(E entity) {
        MC.f_91073_.entities.add(entity);
        return entity;
    }

    static GuiGraphics frames(int n) {
        GuiGraphics g = null;
        // The last frame's GUI; null when n is 0.
        for (int i = 0; i < n; i++) g = MC.frame();
        return g;
    }

    static List<Entity> drawnEntities() {
        return MC.levelRenderer.entityRenderDispatcher.drawn;
    }

    /** The first text drawn that contains the given part, or null. */
    static GuiGraphics.Text text(GuiGraphics g, String part) {
        return g.texts.stream().filter(t -> t.text().contains(part)).findFirst().orElse(null);
    }

    static void click(GuiGraphics g, String part) {
        GuiGraphics.Text t = text(g, part);
        // One unit in from the corner to land on the text; a missing text throws
        // NullPointerException.
        MC.click(t.x() + 1, t.y() + 1);
    }
}
