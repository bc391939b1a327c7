// Stand-in for the game's class of this name.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType ITEM_SLIME = new SimpleParticleType(false);

    private ParticleTypes() {}
}
