// Stand-in for the game's class of this name.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Records every sound and particle in the public sounds and particles lists instead of playing or
 * drawing them, unlike the game's client level, which hands them to its sound manager and particle
 * engine.
 */
public class ClientLevel extends Level {
    public record PlayedSound(SoundEvent sound, Vec3 at, SoundSource source, float volume, float pitch) {}

    public record AddedParticle(ParticleOptions particle, Vec3 at, Vec3 speed) {}

    private static final Connection CONNECTION = new Connection();

    /** What this level played and spawned, kept so it can be read back. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<AddedParticle> particles = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, true, seed);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return entities.stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        // The distanceDelay flag is ignored here, while the game delays a distant sound by its
        // travel time.
        sounds.add(new PlayedSound(sound, new Vec3(x, y, z), source, volume, pitch));
    }

    /** Sounds made on the client only play for the local player who made them. */
    @Override
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (player == Minecraft.getInstance().player) {
            playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new AddedParticle(particle, new Vec3(x, y, z), new Vec3(xSpeed, ySpeed, zSpeed)));
    }

    /** A block change from the server; a new block entity is fed the server's update tag, then its packet. */
    public void handleBlockUpdate(BlockPos pos, BlockState state, BlockEntity serverBlockEntity) {
        BlockEntity before = getBlockEntity(pos);
        setBlock(pos, state, 0);
        BlockEntity mine = getBlockEntity(pos);
        if (mine == null || serverBlockEntity == null) {
            return;
        }
        HolderLookup.Provider registries = registryAccess();
        if (mine != before) {
            mine.handleUpdateTag(serverBlockEntity.getUpdateTag(registries), registries);
        }
        if (serverBlockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            mine.onDataPacket(CONNECTION, packet, registries);
        }
    }
}
