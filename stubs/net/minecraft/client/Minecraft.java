// Stand-in for Minecraft 1.20.1: the client, with its tick, its frame, its screen and the mouse.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The window size in GUI units. */
    public static final int WIDTH = 427, HEIGHT = 240;

    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Font f_91062_ = new Font();
    public Entity f_91075_;
    public Screen screen;
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final TextureAtlas textureAtlas = new TextureAtlas();
    public double mouseX, mouseY;
    private final Deque<Long> frameTimes = new ArrayDeque<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    public int m_260875_() { return frameTimes.size(); }

    /** Enters a level with the player, who is also the camera entity. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        f_91073_ = level;
        f_91074_ = player;
        f_91075_ = player;
        level.entities.add(player);
    }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        // Null here just clears the screen, while Minecraft's setScreen opens the title screen
        // when no level is loaded.
        if (screen == null) return;
        screen.init(this, WIDTH, HEIGHT);
        // Only ScreenEvent.Init.Post is posted, after init; Forge's client also posts
        // ScreenEvent.Opening, which can cancel or replace the new screen, and Init.Pre.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (screen != null) screen.m_86600_();
        textureAtlas.cycleAnimationFrames();
        if (f_91073_ != null) f_91073_.gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws one frame: the level, the HUD, then the open screen. Returns what was drawn on the GUI. */
    public GuiGraphics frame() {
        long now = System.nanoTime();
        frameTimes.addLast(now);
        while (frameTimes.peekFirst() < now - 1_000_000_000L) frameTimes.removeFirst();

        GuiGraphics g = new GuiGraphics();
        if (f_91073_ != null) {
            Camera camera = f_91063_.m_109153_();
            camera.setup(f_91075_);
            levelRenderer.renderLevel(new PoseStack(), 1f, now, false, camera, f_91063_, new LightTexture(),
                    new Matrix4f());
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(overlay.type(), g));
            }
        }
        if (screen != null) screen.m_88315_(g, (int) mouseX, (int) mouseY, 1f);
        return g;
    }

    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (screen != null) screen.m_6375_(x, y, 0);
    }

    public void scroll(double delta) {
        if (screen != null) screen.m_6050_(mouseX, mouseY, delta);
    }
}
