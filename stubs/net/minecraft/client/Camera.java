// Stand-in for Minecraft 1.20.1: Camera, at the eyes of the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Vector3f forwards = new Vector3f(0, 0, 1);

    public void setup(Entity entity) {
        // Every entity gets a fixed 1.62 eye height here; the game uses each entity's own eye
        // height.
        position = new Vec3(entity.x, entity.y + 1.62, entity.z);
        double yaw = Math.toRadians(entity.yRot), pitch = Math.toRadians(entity.xRot);
        forwards.set(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_90583_() { return position; }
    public Vector3f m_253058_() { return forwards; }
}
