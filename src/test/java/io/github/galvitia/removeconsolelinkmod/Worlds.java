/*
 * Builds test scenes through Host the way a player would, and reads back what the player sees or
 * what was saved. Every block is set by right-clicking an item onto a stone post. Binding selects
 * links with a new tool and then clicks the console, so the helpers that place or bind leave a new
 * item in the player's hand. fresh() replaces the server and must run before any other scene
 * helper.
 */
package io.github.galvitia.removeconsolelinkmod;

import io.github.galvitia.removeconsolelinkmod.block.ConsoleBlock;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleBlockEntity;
import io.github.galvitia.removeconsolelinkmod.block.entity.ConsoleLinkBlockEntity;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Host;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Scenes in a fresh stand-in world, built the way a player builds them. */
final class Worlds {
    /**
     * The console stands here, on a stone post at y 63.
     */
    static final BlockPos CONSOLE = new BlockPos(0, 64, 0);

    private Worlds() {}

    static void fresh() {
        // The seed is fixed at 7, and the player is moved to z 3.5, three blocks from the console
        // along z.
        Host.newWorld(7L);
        Host.player().setPos(0.5, 64.0, 3.5);
    }

    /** Places a block item on top of a stone post, as a right click would. */
    static BlockPos placeOnStone(ItemLike item, BlockPos pos) {
        Host.place(pos.below(), Blocks.STONE.defaultBlockState());
        Host.hold(new ItemStack(item));
        // Using the post's top face puts the block at pos; pos is returned whether or not the
        // placement took.
        Host.useOn(pos.below(), Direction.UP);
        return pos;
    }

    static BlockPos link(int x, int z) {
        // Links stand at y 65 on posts at y 64: link(3, 0) gives (3, 65, 0).
        return placeOnStone(ModItems.CONSOLE_LINK_BLOCK_ITEM.get(), new BlockPos(x, 65, z));
    }

    static BlockPos console() {
        return placeOnStone(ModItems.CONSOLE_BLOCK_ITEM.get(), CONSOLE);
    }

    static BlockPos[] consoleWithTwoLinks() {
        // Starts a new world first, so any earlier scene is discarded.
        fresh();
        console();
        BlockPos[] links = { link(3, 0), link(-3, 0) };
        bind(CONSOLE, links);
        return links;
    }

    /** Selects the links with the tool, then clicks the console; returns the last action-bar text. */
    static String bind(BlockPos console, BlockPos... links) {
        // Each call holds a new tool, so no selection from an earlier call carries over.
        Host.hold(new ItemStack(ModItems.REMOTE_CONTROL_TOOL.get()));
        for (BlockPos link : links) {
            Host.useOn(link, Direction.UP);
        }
        Host.useOn(console, Direction.UP);
        return lastMessage();
    }

    static String lastMessage() {
        List<Component> shown = Host.player().actionBar;
        // Returns the newest action-bar text; if nothing has been shown yet, get(-1) throws
        // IndexOutOfBoundsException.
        return shown.get(shown.size() - 1).getString();
    }

    static void power(BlockPos console) {
        // A redstone block on the console's east side powers it.
        Host.place(console.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
    }

    static ConsoleBlockEntity consoleAt(BlockPos pos) {
        // Always reads the overworld, wherever the player is; a block entity of another type at
        // pos throws ClassCastException.
        return (ConsoleBlockEntity) Host.overworld().getBlockEntity(pos);
    }

    static ConsoleLinkBlockEntity linkAt(BlockPos pos) {
        return (ConsoleLinkBlockEntity) Host.overworld().getBlockEntity(pos);
    }

    static Level level() {
        // The player's current level, unlike consoleAt and linkAt, which always read the
        // overworld.
        return Host.player().level();
    }

    /** Opens the console's screen with an empty hand and lets the client catch up. */
    static void openScreen(BlockPos console) {
        // With nothing held, the item's own use step in useOn is skipped.
        Host.hold(ItemStack.EMPTY);
        Host.useOn(console, Direction.UP);
        Host.tick(2);
    }

    static CompoundTag saved(BlockEntity blockEntity) {
        // The full metadata adds the block entity's id and position to its data.
        return blockEntity.saveWithFullMetadata(Host.server().registryAccess());
    }

    /** Loads the console with this much soak and addiction, as a saved console would come back. */
    static void haunt(BlockPos pos, int soak, int addiction) {
        // A round trip: save the current tag, overwrite the two keys, and load it back into the
        // same block entity.
        CompoundTag tag = saved(level().getBlockEntity(pos));
        tag.putInt("Soak", soak);
        tag.putInt("Addiction", addiction);
        level().getBlockEntity(pos).loadWithComponents(tag, Host.server().registryAccess());
    }

    static int signal(BlockPos pos) {
        return level().getBlockState(pos).getValue(ConsoleBlock.SIGNAL);
    }

    static List<ClientLevel.PlayedSound> heard(SoundEvent sound) {
        return Host.client().level.sounds.stream().filter(s -> s.sound() == sound).toList();
    }

    /** The quads a world frame draws. */
    static int quads() {
        // Four vertices make a quad, so 24 vertices across all buffers count as 6.
        return Host.renderWorld(0.0f).buffers().values().stream().mapToInt(b -> b.vertices().size()).sum() / 4;
    }

    static List<String> screenText(int mouseX, int mouseY) {
        // The text drawn by one render of the open screen, with the mouse at the given point.
        return Host.renderGui(mouseX, mouseY).drawnText().stream().map(GuiGraphics.DrawnText::text).toList();
    }
}
