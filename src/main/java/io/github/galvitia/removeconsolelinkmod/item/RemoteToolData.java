package io.github.galvitia.removeconsolelinkmod.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The Remote Control Tool's data component: the link/unlink {@link #unlinkMode mode}, the
 * dimension the tool is bound to, and the batch of link positions it has selected so far.
 */
public record RemoteToolData(
        boolean unlinkMode,
        Optional<ResourceKey<Level>> dimension,
        List<BlockPos> selected) {

    /**
     * Link mode, no dimension and an immutable empty list; used when a stack has no component.
     */
    public static final RemoteToolData EMPTY = new RemoteToolData(false, Optional.empty(), List.of());

    /**
     * Every field is optional with a default, so saved data missing a field still decodes; a
     * missing dimension becomes an empty Optional.
     */
    public static final Codec<RemoteToolData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.optionalFieldOf("unlink_mode", false).forGetter(RemoteToolData::unlinkMode),
            Level.RESOURCE_KEY_CODEC.optionalFieldOf("dimension").forGetter(RemoteToolData::dimension),
            BlockPos.CODEC.listOf().optionalFieldOf("selected", List.of()).forGetter(RemoteToolData::selected)
    ).apply(inst, RemoteToolData::new));

    /**
     * Fields are written in constructor order, and the record constructor needs that order to
     * rebuild the data.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoteToolData> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, RemoteToolData::unlinkMode,
            ByteBufCodecs.optional(ResourceKey.streamCodec(Registries.DIMENSION)), RemoteToolData::dimension,
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list()), RemoteToolData::selected,
            RemoteToolData::new);

    /** Keeps the current mode but forgets the selection and its dimension. */
    public RemoteToolData cleared() {
        return new RemoteToolData(unlinkMode, Optional.empty(), List.of());
    }

    /** Whether a non-empty selection belongs to a different dimension than {@code level}'s. */
    public boolean isForeignTo(Level level) {
        // A selection with no bound dimension, or an empty one, is never foreign.
        return !selected.isEmpty() && dimension.isPresent() && !dimension.get().equals(level.dimension());
    }
}
