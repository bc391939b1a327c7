// Stand-in for the game's class of this name.
package net.neoforged.fml.config;

import java.util.ArrayList;
import java.util.List;

public final class ModConfigs {
    static final List<ModConfig> CONFIGS = new ArrayList<>();

    private ModConfigs() {}

    public static List<ModConfig> getModConfigs(String modId) {
        return CONFIGS.stream().filter(c -> c.getModId().equals(modId)).toList();
    }

    /** Host: tracks a config once its file has been read. */
    public static void track(ModConfig config) {
        CONFIGS.add(config);
    }
}
