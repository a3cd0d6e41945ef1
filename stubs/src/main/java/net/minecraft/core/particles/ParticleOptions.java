// Stand-in for Minecraft 1.20.1's ParticleOptions (Minecraft is not served here).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
