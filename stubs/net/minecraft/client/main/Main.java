// Stand-in for Minecraft's net.minecraft.client.main.Main: the launcher that boots the stand-in game with the mods on the class path.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Main {
    private Main() {}

    /** Boots the game, prints what the mods registered, then plays {@code --session <class>} if given. */
    public static void main(String[] args) throws Exception {
        Host.boot();
        for (String modId : Host.modIds()) {
            System.out.println("== Mod " + modId);
            for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
                for (ResourceLocation id : ids(registry, modId)) {
                    System.out.println(registry.key().location().getPath() + ": " + id);
                }
            }
            for (ResourceLocation id : ids(BuiltInRegistries.CREATIVE_MODE_TAB, modId)) {
                CreativeModeTab tab = Host.creativeTab(id);
                System.out.println("tab " + id + " \"" + tab.getDisplayName().getString() + "\": "
                        + tab.getDisplayItems().stream().map(ItemStack::toString).toList());
            }
            for (ModConfig config : ModConfigs.getModConfigs(modId)) {
                printConfig(config.getFileName(), ((ModConfigSpec) config.getSpec()).getValues());
            }
        }
        NetworkRegistry.ids().forEach(id -> System.out.println("payload: " + id));
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--session")) {
                Host.newWorld(1L);
                ((Runnable) Class.forName(args[i + 1]).getConstructor().newInstance()).run();
            }
        }
    }

    private static <T> List<ResourceLocation> ids(Registry<T> registry, String namespace) {
        List<ResourceLocation> ids = new ArrayList<>();
        for (T value : registry) {
            ResourceLocation id = registry.getKey(value);
            if (id.getNamespace().equals(namespace)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static void printConfig(String prefix, UnmodifiableConfig values) {
        values.valueMap().forEach((key, value) -> {
            if (value instanceof UnmodifiableConfig table) {
                printConfig(prefix + " " + key + ".", table);
            } else {
                System.out.println("config " + prefix + (prefix.endsWith(".") ? "" : " ") + key + " = "
                        + ((ModConfigSpec.ConfigValue<?>) value).get());
            }
        });
    }
}
