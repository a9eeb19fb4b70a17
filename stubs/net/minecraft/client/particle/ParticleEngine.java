// Stand-in for Minecraft 1.20.1: ParticleEngine; adding a particle puts it in the live list.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

public class ParticleEngine {
    public final List<Particle> particles = new ArrayList<>();

    public void add(Particle particle) {
        // Live at once here; Minecraft queues it until the engine's next tick.
        particles.add(particle);
    }
}
