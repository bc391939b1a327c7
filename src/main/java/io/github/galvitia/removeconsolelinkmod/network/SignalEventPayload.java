/*
 * Defines a one-way server-to-client event made of a console position, an origin position and a
 * one-byte kind tag. Each decoded event is forwarded to ClientPayloadHandler.signalEvent on the
 * client's main thread. No reply or state is kept here, so each packet stands alone.
 */
package io.github.galvitia.removeconsolelinkmod.network;

import io.github.galvitia.removeconsolelinkmod.client.ClientPayloadHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: a one-shot signal event, keyed by kind from the {@code KIND_*} bytes. */
public record SignalEventPayload(BlockPos consolePos, BlockPos origin, byte kind) implements CustomPacketPayload {

    /**
     * The ten kind tags take the distinct values 0 through 9. A payload sends one of them as its
     * single kind byte, so each value must fit in a byte and must not repeat another.
     */
    public static final byte KIND_SURGE = 0;
    public static final byte KIND_SILHOUETTE = 1;
    public static final byte KIND_CARRIER = 2;
    public static final byte KIND_DROPOUT = 3;
    public static final byte KIND_DISTANT = 4;
    public static final byte KIND_TELL = 5;
    public static final byte KIND_PAYOFF = 6;
    public static final byte KIND_HUNGER = 7;
    public static final byte KIND_SNIFF = 8;
    public static final byte KIND_SNIFF_CLOSE = 9;

    public static final Type<SignalEventPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("remoteconsolelinkmod", "signal_event"));

    /**
     * Both positions are written before the kind byte, and the client decodes them in the same
     * order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SignalEventPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, SignalEventPayload::consolePos,
            BlockPos.STREAM_CODEC, SignalEventPayload::origin,
            ByteBufCodecs.BYTE, SignalEventPayload::kind,
            SignalEventPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Hands the event to the client on its main thread. */
    public static void handle(SignalEventPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientPayloadHandler.signalEvent(payload));
    }
}
