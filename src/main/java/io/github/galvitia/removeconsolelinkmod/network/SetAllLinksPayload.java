/*
 * Decodes a client request that names a console position and a target enabled state. On the
 * server's main thread it checks the request through ConsoleRequests.open, then applies the state
 * to the console's links with one setAllLinks call.
 */
package io.github.galvitia.removeconsolelinkmod.network;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: enable or disable every link at once. Shared validation is in {@link ConsoleRequests}.
 */
public record SetAllLinksPayload(BlockPos consolePos, boolean enabled) implements CustomPacketPayload {

    public static final Type<SetAllLinksPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("remoteconsolelinkmod", "set_all_links"));

    /**
     * The wire order is the console position and then the flag, matching the record components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetAllLinksPayload> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, SetAllLinksPayload::consolePos,
                    ByteBufCodecs.BOOL, SetAllLinksPayload::enabled, SetAllLinksPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Applies the request on the server's main thread. */
    public static void handle(SetAllLinksPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ConsoleBlockEntity console = ConsoleRequests.open(ctx, payload.consolePos());
            // A null console means the player has no matching menu open, or the console is
            // unloaded, not a console block entity, or unpowered; the request is dropped without
            // reply.
            if (console == null) return;
            console.setAllLinks(payload.enabled());
        });
    }
}
