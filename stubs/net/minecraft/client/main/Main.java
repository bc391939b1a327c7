// Stand-in for the game's class of this name: the launcher, which boots the game with the mods on the class path.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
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
            for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
                print(registry, modId);
            }
            for (ModConfig config : ModConfigs.getModConfigs(modId)) {
                printConfig(config.getFileName() + " ", ((ModConfigSpec) config.getSpec()).getValues());
            }
        }
        NetworkRegistry.ids().forEach(id -> System.out.println("payload: " + id));
        // Only --session is understood here; the game's launcher parses options of its own, such
        // as the username and the game directory.
        if (args.length == 2 && args[0].equals("--session")) {
            Host.newWorld(1L);
            ((Runnable) Class.forName(args[1]).getConstructor().newInstance()).run();
        }
    }

    private static <T> void print(Registry<T> registry, String modId) {
        for (T value : registry) {
            ResourceLocation id = registry.getKey(value);
            if (id.getNamespace().equals(modId)) {
                System.out.println(registry.key().location().getPath() + ": " + id);
                if (value instanceof CreativeModeTab tab) {
                    System.out.println("  \"" + Host.creativeTab(id).getDisplayName().getString() + "\": " + tab.getDisplayItems());
                }
            }
        }
    }

    private static void printConfig(String prefix, UnmodifiableConfig values) {
        values.valueMap().forEach((key, value) -> {
            if (value instanceof UnmodifiableConfig table) {
                printConfig(prefix + key + ".", table);
            } else {
                System.out.println("config " + prefix + key + " = " + ((ModConfigSpec.ConfigValue<?>) value).get());
            }
        });
    }
}
