// Stand-in for the game's class of this name.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Path gameDir;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId, IEventBus eventBus, Path gameDir) {
        this.modId = modId;
        this.eventBus = eventBus;
        this.gameDir = gameDir;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Loads config/&lt;modid&gt;-&lt;type&gt;.toml under the game folder when it exists, else the defaults. */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        ModConfig config = new ModConfig(type, configSpec, this);
        // Unlike NeoForge, every config type, server included, is read from this one folder as
        // soon as it is registered, and no file is written when it is missing.
        Path file = gameDir.resolve("config").resolve(config.getFileName());
        CommentedConfig data = null;
        if (Files.exists(file)) {
            try {
                data = TomlFormat.instance().createParser().parse(Files.readString(file));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        configSpec.acceptConfig(data);
        ModConfigs.track(config);
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
