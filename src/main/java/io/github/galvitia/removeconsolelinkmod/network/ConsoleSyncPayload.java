/*
 * Carries a server-built snapshot of one console to the client: its position, whether it is
 * powered, and an ordered list of link entries. The record's codec writes those three fields in
 * that order, with the entries as a length-prefixed list of entry records. The handler queues the
 * decoded snapshot for ClientPayloadHandler on the client's main thread.
 */
package io.github.galvitia.removeconsolelinkmod.network;

import io.github.galvitia.removeconsolelinkmod.client.ClientPayloadHandler;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: a snapshot of a console's power state and its links.
 */
public record ConsoleSyncPayload(BlockPos consolePos, boolean powered, List<Entry> entries)
        implements CustomPacketPayload {

    public record Entry(BlockPos pos, Component name, boolean enabled, boolean broadcast) {
        /**
         * Fields are written and read in exactly this order (position, name, enabled, broadcast),
         * and both sides must share it. The name is a chat component, which is why the codec is
         * typed on RegistryFriendlyByteBuf rather than a plain buffer.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, Entry::pos,
                ComponentSerialization.STREAM_CODEC, Entry::name,
                ByteBufCodecs.BOOL, Entry::enabled,
                ByteBufCodecs.BOOL, Entry::broadcast,
                Entry::new);
    }

    public static final Type<ConsoleSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("remoteconsolelinkmod", "console_sync"));

    /**
     * A console with no links encodes its entries as an empty list.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConsoleSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ConsoleSyncPayload::consolePos,
                    ByteBufCodecs.BOOL, ConsoleSyncPayload::powered,
                    Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), ConsoleSyncPayload::entries,
                    ConsoleSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Applies the snapshot on the client's main thread. */
    public static void handle(ConsoleSyncPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPayloadHandler.applySnapshot(payload));
    }
}
