/*
 * Hooks into NeoForge's payload registration event and registers three client-to-server request
 * payloads and two server-to-client payloads, each with its type id, stream codec and static
 * handler.
 */
package io.github.galvitia.removeconsolelinkmod.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers every network payload defined by the payload records in this package.
 */
@EventBusSubscriber(modid = "remoteconsolelinkmod")
public final class ModNetwork {

    private ModNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The string is the channel version that NeoForge compares between client and server for
        // these payloads.
        PayloadRegistrar r = event.registrar("2");

        r.playToServer(ToggleLinkPayload.TYPE, ToggleLinkPayload.STREAM_CODEC,
                ToggleLinkPayload::handle);
        r.playToServer(ToggleBroadcastPayload.TYPE, ToggleBroadcastPayload.STREAM_CODEC,
                ToggleBroadcastPayload::handle);
        r.playToServer(SetAllLinksPayload.TYPE, SetAllLinksPayload.STREAM_CODEC,
                SetAllLinksPayload::handle);

        // playToClient payloads are sent by the server and handled on the client, while the
        // playToServer ones above go the other way.
        r.playToClient(ConsoleSyncPayload.TYPE, ConsoleSyncPayload.STREAM_CODEC,
                ConsoleSyncPayload::handle);
        r.playToClient(SignalEventPayload.TYPE, SignalEventPayload.STREAM_CODEC,
                SignalEventPayload::handle);
    }
}
