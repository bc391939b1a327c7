// Stand-in for the game's class of this name.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public abstract class Language {
    private static Language instance;

    /**
     * Loads once, on the first call, from every namespace's en_us.json, where the game's default
     * instance reads only its own en_us.json.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> table = load();
            instance = new Language() {
                @Override
                public String getOrDefault(String key, String defaultValue) {
                    return table.getOrDefault(key, defaultValue);
                }
            };
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String defaultValue);

    // Every assets/<namespace>/lang/en_us.json on the class path, in directories and jars.
    private static Map<String, String> load() {
        Map<String, String> table = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    for (Path dir : namespaces.toList()) {
                        Path file = dir.resolve("lang/en_us.json");
                        if (Files.isRegularFile(file)) {
                            try (Reader reader = Files.newBufferedReader(file)) {
                                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                        .forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // Fails here, where the game logs the read error and goes on.
            throw new IllegalStateException("Could not load the language files", e);
        }
        return table;
    }
}
