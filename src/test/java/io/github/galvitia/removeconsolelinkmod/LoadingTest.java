/*
 * Boots the game once and checks what the mod adds at load: registry entries in its namespace,
 * network payload ids, the menu screen, the block entity renderer, the config screen and the
 * creative tab. Lists are compared in iteration order, so a change in registration order fails
 * these tests just as a missing entry does.
 */
package io.github.galvitia.removeconsolelinkmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.galvitia.removeconsolelinkmod.client.render.ConsoleBlockRenderer;
import io.github.galvitia.removeconsolelinkmod.registry.ModBlockEntities;
import io.github.galvitia.removeconsolelinkmod.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Host;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * The namespace these tests filter on; it must match the id the mod registers under.
     */
    private static final String MOD = "remoteconsolelinkmod";

    @BeforeAll
    static void boot() {
        // Runs once before both tests, so both share one booted game.
        Host.boot();
    }

    /**
     * Collects the paths of entries whose key is in the mod's namespace, in the registry's own
     * order; entries from other namespaces are skipped.
     */
    private static List<String> ids(Registry<?> registry) {
        List<String> ids = new ArrayList<>();
        registry.forEach(value -> {
            // The cast lets getKey take the value, which the wildcard type would reject.
            ResourceLocation id = ((Registry<Object>) registry).getKey(value);
            if (id.getNamespace().equals(MOD)) {
                ids.add(id.getPath());
            }
        });
        return ids;
    }

    @Test
    void theModRegistersItsContentPayloadsScreenRendererAndConfigScreen() {
        assertEquals(List.of("console_block", "console_block_16", "console_block_32", "console_block_64", "console_link_block"),
                ids(BuiltInRegistries.BLOCK));
        assertEquals(List.of("console_block", "console_block_16", "console_block_32", "console_block_64", "console_link_block",
                "wire", "remote_button", "remote_frame", "remote_control_tool"), ids(BuiltInRegistries.ITEM));
        assertEquals(List.of("console_be", "console_link_be"), ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(List.of("console_menu"), ids(BuiltInRegistries.MENU));
        assertEquals(List.of("main"), ids(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(List.of("remote_tool_data"), ids(BuiltInRegistries.DATA_COMPONENT_TYPE));

        List<String> payloads = new ArrayList<>();
        // Payload ids are read in the network registry's order as full namespace:path strings.
        NetworkRegistry.ids().forEach(id -> payloads.add(id.toString()));
        assertEquals(List.of(MOD + ":toggle_link", MOD + ":toggle_broadcast", MOD + ":set_all_links",
                MOD + ":console_sync", MOD + ":signal_event"), payloads);

        // The menu type must have a screen constructor, and the console block entity must get the
        // custom renderer.
        assertNotNull(MenuScreens.getConstructor(ModMenus.CONSOLE_MENU.get()));
        assertInstanceOf(ConsoleBlockRenderer.class, BlockEntityRenderers.createEntityRenderers(
                new BlockEntityRendererProvider.Context()).get(ModBlockEntities.CONSOLE_BE.get()));

        // A new world with seed 1 is created before the config screen is opened.
        Host.newWorld(1L);
        ModContainer mod = Host.mod(MOD);
        // Opens the mod's config screen through its registered factory; orElseThrow fails the test
        // if no factory is registered.
        Host.client().setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        List<String> shown = Worlds.screenText(0, 0);
        // The defaults must show as key: value lines, and the full shown text is the failure
        // message.
        assertTrue(shown.containsAll(List.of("interference.enabled: true", "interference.intensity: 1.0",
                "interference.reduceMotion: false")), shown.toString());
    }

    @Test
    void theCreativeTabIsTitledFromTheLangFileAndListsTheNineItemsInOrder() {
        // The title and item names are resolved through the lang file, so a missing translation
        // shows its raw key and fails the comparison.
        CreativeModeTab tab = Host.creativeTab(ResourceLocation.fromNamespaceAndPath(MOD, "main"));
        assertEquals("Remote Console Link", tab.getDisplayName().getString());
        assertEquals(List.of("Console", "Console (16)", "Console (32)", "Console (64)", "Console Link",
                        "Wire", "Remote Button", "Remote Frame", "Remote Control Tool"),
                tab.getDisplayItems().stream().map(ItemStack::getHoverName).map(Component::getString).toList());
    }
}
