/*
 * Mod constructor: each of the mod's deferred registries is attached to the mod event bus, then
 * its config spec is registered with the container as a common config.
 */
package io.github.galvitia.removeconsolelinkmod;

import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlocks;
import io.github.galvitia.removeconsolelinkmod.registry.ModCreativeTab;
import io.github.galvitia.removeconsolelinkmod.registry.ModDataComponents;
import io.github.galvitia.removeconsolelinkmod.registry.ModItems;
import io.github.galvitia.removeconsolelinkmod.registry.ModMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/** The mod's entry point: registers its content on the mod bus and its config. */
@Mod("remoteconsolelinkmod")
public class RemoteConsoleLinkMod {
    /**
     * NeoForge calls this constructor with the mod bus and container while loading the mod;
     * deferred registers must be attached here, before the registry events fire, or their entries
     * never get added.
     */
    public RemoteConsoleLinkMod(IEventBus modEventBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModCreativeTab.TABS.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);

        // Common, not client: the server reads the interference switches too.
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
