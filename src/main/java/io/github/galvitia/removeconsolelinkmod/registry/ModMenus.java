/*
 * Registers the console menu type. IMenuTypeExtension.create gives the client-side factory the
 * extra buffer the server writes when opening the menu, so ConsoleMenu::new must match the (id,
 * inventory, buffer) constructor shape.
 */
package io.github.galvitia.removeconsolelinkmod.registry;

import io.github.galvitia.removeconsolelinkmod.menu.ConsoleMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Menu type registrations for RemoteConsoleLinkMod. */
public final class ModMenus {

    /**
     * Private constructor, since the class only holds static registrations.
     */
    private ModMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "remoteconsolelinkmod");

    /**
     * Renaming console_menu changes the menu type id, and any code that opens or matches the menu
     * must use the same holder.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ConsoleMenu>> CONSOLE_MENU =
            MENUS.register("console_menu", () ->
                    IMenuTypeExtension.create(ConsoleMenu::new));
}
