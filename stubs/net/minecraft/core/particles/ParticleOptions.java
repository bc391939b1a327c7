// Stand-in for the game's class of this name.
package net.minecraft.core.particles;

/**
 * Declares no getType(), unlike the game's interface.
 */
public interface ParticleOptions {
}
