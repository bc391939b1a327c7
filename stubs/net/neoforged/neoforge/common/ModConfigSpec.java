// Stand-in for the game's class of this name.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Config values = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
    private final List<ConfigValue<?>> all;

    private ModConfigSpec(List<ConfigValue<?>> all) {
        this.all = all;
        all.forEach(value -> values.set(value.getPath(), value));
    }

    // Nested by path; each leaf is its ConfigValue.
    public UnmodifiableConfig getValues() {
        return values.unmodifiable();
    }

    @Override
    public void acceptConfig(UnmodifiableConfig data) {
        all.forEach(value -> value.load(data == null ? null : data.get(value.getPath())));
    }

    public static class Builder {
        private final List<ConfigValue<?>> all = new ArrayList<>();

        // Comments only go to a file the stand-in never writes.
        public Builder comment(String... comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(all);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            all.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        // File entry (or null) to value; the default if unacceptable.
        private final Function<Object, T> reader;
        private T value;

        private ConfigValue(String path, Function<Object, T> reader) {
            this.path = List.of(path.split("\\."));
            this.reader = reader;
            // This load makes get return the default before any file is read, where NeoForge
            // throws.
            load(null);
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return value;
        }

        public void set(T value) {
            // This changes only the in-memory value; nothing is saved.
            this.value = value;
        }

        private void load(Object raw) {
            value = reader.apply(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(String path, boolean defaultValue) {
            super(path, raw -> raw instanceof Boolean b ? b : defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private DoubleValue(String path, double defaultValue, double min, double max) {
            // An out-of-range number falls back to the default here, where NeoForge clamps it to
            // min or max.
            super(path, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : defaultValue);
        }
    }
}
