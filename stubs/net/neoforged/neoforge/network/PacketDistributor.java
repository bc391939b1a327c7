// Stand-in for the game's class of this name.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer receiver = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
        send(payload, payloads, true, receiver);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        // Only the local single-player client can receive; a packet for any other player is
        // silently dropped, and sendToServer needs an integrated server.
        if (mc.player != null && mc.player.getUUID().equals(player.getUUID())) {
            send(payload, payloads, false, player);
        }
    }

    private static void send(CustomPacketPayload payload, CustomPacketPayload[] payloads, boolean toServer, ServerPlayer serverPlayer) {
        Minecraft mc = Minecraft.getInstance();
        NetworkRegistry.deliver(payload, toServer, toServer ? serverPlayer : mc.player,
                toServer ? serverPlayer.server::execute : mc::execute, serverPlayer.server.registryAccess());
        for (CustomPacketPayload more : payloads) {
            send(more, new CustomPacketPayload[0], toServer, serverPlayer);
        }
    }
}
