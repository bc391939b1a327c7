/*
 * Registers a single creative tab whose title is a translation key and whose icon is the size-8
 * console item. Both the icon supplier and the displayItems lambda run only when the tab is built
 * or shown, so the ModItems holders are read after items have been registered. The order of the
 * accept calls is the order in which the items appear in the tab.
 */
package io.github.galvitia.removeconsolelinkmod.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Creative mode tab registration for RemoteConsoleLinkMod. */
public final class ModCreativeTab {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModCreativeTab() {}

    /**
     * Like the other registers, this one must be attached to the mod event bus for the tab to
     * exist.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "remoteconsolelinkmod");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.remoteconsolelinkmod"))
                    .icon(() -> ModItems.CONSOLE_BLOCK_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Consoles
                        output.accept(ModItems.CONSOLE_BLOCK_ITEM.get());
                        // The sized consoles follow the base one in ascending order: 16, then 32,
                        // then 64.
                        output.accept(ModItems.CONSOLE_BLOCK_16_ITEM.get());
                        output.accept(ModItems.CONSOLE_BLOCK_32_ITEM.get());
                        output.accept(ModItems.CONSOLE_BLOCK_64_ITEM.get());
                        // Link block
                        output.accept(ModItems.CONSOLE_LINK_BLOCK_ITEM.get());
                        // Materials
                        output.accept(ModItems.WIRE.get());
                        // Materials come after the blocks and before the tool, which closes the
                        // list.
                        output.accept(ModItems.REMOTE_BUTTON.get());
                        output.accept(ModItems.REMOTE_FRAME.get());
                        // Tool
                        output.accept(ModItems.REMOTE_CONTROL_TOOL.get());
                    })
                    .build());
}
