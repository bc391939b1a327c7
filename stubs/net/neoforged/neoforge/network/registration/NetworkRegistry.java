// Stand-in for the game's class of this name.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler,
                                boolean toServer, String version) {}

    private record Context(Player player, Consumer<Runnable> queue) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            queue.accept(() -> {
                task.run();
                done.complete(null);
            });
            return done;
        }
    }

    private static final Map<ResourceLocation, Registration> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {}

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
                         IPayloadHandler<?> handler, boolean toServer, String version) {
        // The version is stored but never compared, unlike NeoForge, which negotiates payload
        // versions when a connection is made.
        if (PAYLOADS.putIfAbsent(type.id(), new Registration(codec, handler, toServer, version)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static Iterable<ResourceLocation> ids() {
        return PAYLOADS.keySet();
    }

    /** The payload crosses as bytes, through its codec, to the receiving side's handler. */
    @SuppressWarnings("unchecked")
    public static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver,
                               Consumer<Runnable> receiverQueue, RegistryAccess registries) {
        Registration registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "serverbound" : "clientbound") + " payload " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
        codec.encode(buf, payload);
        CustomPacketPayload copy = codec.decode(buf);
        IPayloadContext context = new Context(receiver, receiverQueue);
        ((IPayloadHandler<CustomPacketPayload>) registration.handler()).handle(copy, context);
    }
}
