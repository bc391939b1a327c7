package io.github.galvitia.removeconsolelinkmod.client;

import io.github.galvitia.removeconsolelinkmod.client.haunt.SignalEvents;
import io.github.galvitia.removeconsolelinkmod.menu.ConsoleMenu;
import io.github.galvitia.removeconsolelinkmod.network.ConsoleSyncPayload;
import io.github.galvitia.removeconsolelinkmod.network.SignalEventPayload;

import net.minecraft.client.Minecraft;

/**
 * Client-side handlers for the console network payloads.
 */
public final class ClientPayloadHandler {
	private ClientPayloadHandler() {
	}

	/**
	 * Applies a console snapshot to the open console menu, if it belongs to the same console.
	 */
	public static void applySnapshot(ConsoleSyncPayload payload) {
		Minecraft mc = Minecraft.getInstance();
		// The snapshot is dropped unless a console menu is open for the same position, so one
		// console's data never lands in another console's screen.
		if (mc.player != null && mc.player.containerMenu instanceof ConsoleMenu menu
				&& menu.getPos().equals(payload.consolePos())) {
			menu.applySnapshot(payload);
		}
	}

	/**
	 * Hands a signal event to the client-side event handling.
	 */
	public static void signalEvent(SignalEventPayload payload) {
		// Passed on as is, with no check that a console menu is open.
		SignalEvents.trigger(payload.consolePos(), payload.origin(), payload.kind());
	}
}
