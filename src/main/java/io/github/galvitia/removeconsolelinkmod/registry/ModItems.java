/*
 * Registers items: a BlockItem for each of the five blocks in ModBlocks, three plain material
 * items, and the remote control tool. Each block item is given the same id as its block. The tool
 * uses RemoteControlToolItem and is limited to one per stack. ModCreativeTab lists these holders,
 * so a new item has to be added there to appear in the tab.
 */
package io.github.galvitia.removeconsolelinkmod.registry;

import io.github.galvitia.removeconsolelinkmod.item.RemoteControlToolItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item registrations for RemoteConsoleLinkMod. */
public final class ModItems {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModItems() {}

    /**
     * Items are registered after blocks, so the block holders passed below already resolve when
     * their items are created.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("remoteconsolelinkmod");

    // ── Block items ────────────────────────────────────────────
    public static final DeferredItem<BlockItem> CONSOLE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("console_block", ModBlocks.CONSOLE_BLOCK);

    /**
     * The size 16, 32 and 64 items follow the same pattern as the base console item.
     */
    public static final DeferredItem<BlockItem> CONSOLE_BLOCK_16_ITEM =
            ITEMS.registerSimpleBlockItem("console_block_16", ModBlocks.CONSOLE_BLOCK_16);

    public static final DeferredItem<BlockItem> CONSOLE_BLOCK_32_ITEM =
            ITEMS.registerSimpleBlockItem("console_block_32", ModBlocks.CONSOLE_BLOCK_32);

    public static final DeferredItem<BlockItem> CONSOLE_BLOCK_64_ITEM =
            ITEMS.registerSimpleBlockItem("console_block_64", ModBlocks.CONSOLE_BLOCK_64);

    public static final DeferredItem<BlockItem> CONSOLE_LINK_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("console_link_block", ModBlocks.CONSOLE_LINK_BLOCK);

    // ── Materials ──────────────────────────────────────────────
    public static final DeferredItem<Item> WIRE =
            ITEMS.registerSimpleItem("wire");

    /**
     * Simple items use default Item properties, so they stack to 64 with no extra behaviour.
     */
    public static final DeferredItem<Item> REMOTE_BUTTON =
            ITEMS.registerSimpleItem("remote_button");

    public static final DeferredItem<Item> REMOTE_FRAME =
            ITEMS.registerSimpleItem("remote_frame");

    // ── Remote Control Tool ────────────────────────────────────
    public static final DeferredItem<RemoteControlToolItem> REMOTE_CONTROL_TOOL =
            ITEMS.register("remote_control_tool", () -> new RemoteControlToolItem(
                    new Item.Properties().stacksTo(1)));
}
