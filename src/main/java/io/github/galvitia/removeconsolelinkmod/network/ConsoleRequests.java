package io.github.galvitia.removeconsolelinkmod.network;

import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.menu.ConsoleMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Shared validation for console-mutating requests. */
final class ConsoleRequests {

    private ConsoleRequests() {}

    /**
     * Resolves and validates the console a request targets: the player must have the console's menu open
     * at the request's console position, and the console's chunk must be loaded with a powered console
     * block entity in it. Failures are ignored silently.
     *
     * @return the validated console, or null if the request should be ignored
     */
    static ConsoleBlockEntity open(IPayloadContext ctx, BlockPos consolePos) {
        // Only a server player can have a server-side menu open, so any other sender is dropped.
        if (!(ctx.player() instanceof ServerPlayer sp)) return null;
        // The open menu must be for this exact console, so a client cannot act on a console it is
        // not viewing.
        if (!(sp.containerMenu instanceof ConsoleMenu menu) || !menu.getPos().equals(consolePos)) return null;

        Level level = sp.level();
        // Checking loaded first means a client-supplied position never forces a chunk to load.
        if (!level.isLoaded(consolePos)) return null;
        // An unpowered console rejects every change, even while its menu is open.
        if (!(level.getBlockEntity(consolePos) instanceof ConsoleBlockEntity console) || !console.isPowered()) {
            return null;
        }
        return console;
    }
}
