/*
 * Handles a client request to flip one link's broadcast flag. On the server's main thread it
 * validates the console through ConsoleRequests.open and confirms the console lists the link. It
 * then resolves the link block entity and either flips its flag or drops the stale link from the
 * console.
 */
package io.github.galvitia.removeconsolelinkmod.network;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleLinkBlockEntity;
import io.github.galvitia.removeconsolelinkmod.block.entity.RemoteBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: toggle the broadcast flag on one link. Shared validation is
 * in {@link ConsoleRequests}.
 */
public record ToggleBroadcastPayload(BlockPos consolePos, BlockPos linkPos) implements CustomPacketPayload {

    public static final Type<ToggleBroadcastPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("remoteconsolelinkmod", "toggle_broadcast"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleBroadcastPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ToggleBroadcastPayload::consolePos,
                    BlockPos.STREAM_CODEC, ToggleBroadcastPayload::linkPos,
                    ToggleBroadcastPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Applies the request on the server's main thread; a link that no longer resolves is dropped. */
    public static void handle(ToggleBroadcastPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ConsoleBlockEntity console = ConsoleRequests.open(ctx, payload.consolePos());
            // The hasLink check limits the request to links this console already holds, so a
            // position the console does not list is ignored even if a link block exists there.
            if (console == null || !console.hasLink(payload.linkPos())) return;

            ConsoleLinkBlockEntity link = RemoteBlockEntities.resolve(
                    console.getLevel(), payload.linkPos(), ConsoleLinkBlockEntity.class);
            // Removing the unresolved position from the console's list means a later request for
            // it fails the hasLink check above.
            if (link == null) {
                console.removeLinkSilently(payload.linkPos());
                return;
            }
            // The new value comes from the server's current flag, not from the client. A link
            // broadcasting true becomes false, and a second request turns it back to true.
            link.setBroadcast(!link.isBroadcast());
        });
    }
}
