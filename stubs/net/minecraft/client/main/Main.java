// Stand-in for Minecraft 1.20.1's start: loads the mods as FML does, enters a small flat world, runs a few ticks
// and frames, opens Video Settings as the options menu does and prints what came back.
package net.minecraft.client.main;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModLoader;

public class Main {
    /**
     * The arguments are ignored; Minecraft's Main parses them as launch options before it starts
     * the client.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();

        // A flat world with its surface at y=64; the player stands on it looking south (+z).
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel(64);
        mc.setLevel(level, new LocalPlayer(0.5, 64, 0.5));
        for (int z : new int[] {10, 40, 100, -40}) level.entities.add(new Entity(2, 64, z));
        level.entities.add(new ItemEntity(0, 64, 60));
        for (int i = 0; i < 5; i++) level.entities.add(new PrimedTnt(i * 2, 64, 20 + i * 2));
        level.blockEntities.add(new BlockEntity(new BlockPos(3, 64, 8)));
        level.blockEntities.add(new BlockEntity(new BlockPos(3, 64, 70)));
        level.blockEntities.add(new BeaconBlockEntity(new BlockPos(-3, 64, 100)));
        for (int i = 0; i < 30; i++) mc.levelRenderer.chunkRenderDispatcher.schedule(() -> {});

        for (int i = 0; i < 10; i++) {
            mc.tick();
            mc.frame();
            mc.frame();
        }

        Screen options = new Screen(Component.m_237113_("Options")) {};
        mc.m_91152_(options);
        mc.m_91152_(new VideoSettingsScreen(options, mc.f_91066_));
        GuiGraphics g = mc.frame();

        System.out.println("Open screen: " + mc.screen.getClass().getName() + ", parent: " + title(parent(mc.screen)));
        System.out.println("Drawn on the GUI:");
        for (GuiGraphics.Text t : g.texts) {
            System.out.printf("  (%d,%d) #%08X %s%n", t.x(), t.y(), t.color(), t.text());
        }
        System.out.println("Frame: " + mc.levelRenderer.entityRenderDispatcher.drawn.size() + " of "
                + level.entities.size() + " entities, " + mc.levelRenderer.blockEntityRenderDispatcher.drawn.size()
                + " of " + level.blockEntities.size() + " block entities, " + mc.levelRenderer.sectionsDrawn
                + " sections drawn; " + mc.levelRenderer.chunkRenderDispatcher.uploadsRun + " of 30 uploads ran");
    }

    private static Screen parent(Screen screen) throws IllegalAccessException {
        for (Field f : screen.getClass().getDeclaredFields()) {
            if (f.getType() == Screen.class) {
                f.setAccessible(true);
                return (Screen) f.get(screen);
            }
        }
        return null;
    }

    private static String title(Screen screen) throws IllegalAccessException {
        return screen == null ? "none" : screen.getTitle().getString();
    }
}
