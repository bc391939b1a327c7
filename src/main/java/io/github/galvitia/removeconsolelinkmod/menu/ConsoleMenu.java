package io.github.galvitia.removeconsolelinkmod.menu;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.network.ConsoleSyncPayload;
import io.github.galvitia.removeconsolelinkmod.registry.ModMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server/client bridge for the console screen. Serves the screen and pushes
 * link snapshot updates to the open client.
 */
public class ConsoleMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    private final Level level;
    /**
     * Set only when the inventory owner is a ServerPlayer; it stays null on the client, which
     * stops all sync sending.
     */
    private ServerPlayer serverPlayer;
    /**
     * Never set by the client constructor.
     */
    private ConsoleBlockEntity console;

    /**
     * Starts null, so the first broadcast always sends a snapshot.
     */
    private ConsoleSyncPayload lastSnapshot;

    // Client-side mirror of the last sync payload.
    private List<ConsoleSyncPayload.Entry> entries = List.of();
    /**
     * Holds its defaults until the first payload arrives.
     */
    private boolean powered = false;

    /** Server-side constructor. */
    public ConsoleMenu(int containerId, Inventory playerInventory, ConsoleBlockEntity blockEntity) {
        super(ModMenus.CONSOLE_MENU.get(), containerId);
        this.console = blockEntity;
        this.pos = blockEntity.getBlockPos();
        this.level = blockEntity.getLevel();
        if (playerInventory.player instanceof ServerPlayer sp) {
            this.serverPlayer = sp;
        }
    }

    /** Client-side constructor: reads the console position from the buffer. */
    public ConsoleMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        super(ModMenus.CONSOLE_MENU.get(), containerId);
        this.pos = buf.readBlockPos();
        this.level = playerInventory.player.level();
    }

    public BlockPos getPos() { return pos; }
    public List<ConsoleSyncPayload.Entry> getEntries() { return entries; }
    public boolean isPowered() { return powered; }

    /** Refreshes the mirrored fields from a sync payload. */
    public void applySnapshot(ConsoleSyncPayload payload) {
        this.powered = payload.powered();
        this.entries = payload.entries();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // A block entity that has no level yet gives a null level here, and the menu closes at
        // once.
        if (level == null) return false;
        if (!(level.getBlockState(pos).getBlock() instanceof ConsoleBlock)) return false;
        // 64 is 8 blocks squared, measured to the centre of the console block.
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    /**
     * Snapshots the console's links (empty when unpowered) and sends an update packet to the
     * player if anything changed since the last snapshot sent.
     */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        // The null checks skip sending on client instances and after the console is gone.
        if (serverPlayer == null || console == null || console.isRemoved()) return;
        boolean isPowered = console.isPowered();
        // An unpowered console sends an empty list, so the client shows no links while power is
        // off.
        List<ConsoleSyncPayload.Entry> snapshotEntries = isPowered
                ? console.getLinkSnapshot() : List.of();
        ConsoleSyncPayload snapshot = new ConsoleSyncPayload(pos, isPowered, snapshotEntries);
        // This comparison decides whether a packet is sent; if payloads do not compare by value, a
        // packet goes out on every broadcast.
        if (!snapshot.equals(lastSnapshot)) {
            lastSnapshot = snapshot;
            PacketDistributor.sendToPlayer(serverPlayer, snapshot);
        }
    }
}
