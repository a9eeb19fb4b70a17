// Stand-in for Minecraft 1.20.1: EntityRenderDispatcher; drawing an entity adds it to the frame's list.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    public final List<Entity> drawn = new ArrayList<>();

    public <E extends Entity> void render(E entity, double x, double y, double z, float yRot, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Records instead of drawing, unlike Minecraft.
        drawn.add(entity);
    }
}
