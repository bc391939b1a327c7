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
 * Client → server: toggle one link's enabled state. Shared validation is in {@link ConsoleRequests};
 * this handler only checks the target link still exists and mutates it.
 */
public record ToggleLinkPayload(BlockPos consolePos, BlockPos linkPos) implements CustomPacketPayload {

    public static final Type<ToggleLinkPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("remoteconsolelinkmod", "toggle_link"));

    /**
     * The console position comes before the link position. Both use the same codec, so a swap
     * would go unnoticed at decode time.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleLinkPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, ToggleLinkPayload::consolePos,
                    BlockPos.STREAM_CODEC, ToggleLinkPayload::linkPos,
                    ToggleLinkPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Applies the request on the server's main thread; a link that no longer resolves is dropped. */
    public static void handle(ToggleLinkPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ConsoleBlockEntity console = ConsoleRequests.open(ctx, payload.consolePos());
            // Rejects positions the console does not list, even if a link block exists there.
            if (console == null || !console.hasLink(payload.linkPos())) return;

            ConsoleLinkBlockEntity link = RemoteBlockEntities.resolve(
                    console.getLevel(), payload.linkPos(), ConsoleLinkBlockEntity.class);
            // A stale entry whose block entity has gone is removed from the console, and nothing
            // is toggled.
            if (link == null) {
                console.removeLinkSilently(payload.linkPos());
                return;
            }
            // The state is flipped from the server's current value. Two identical requests leave
            // the link where it started.
            link.setEnabled(!link.isEnabled());
        });
    }
}
