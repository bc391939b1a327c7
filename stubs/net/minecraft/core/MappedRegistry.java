// Stand-in for the game's class of this name.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(ResourceLocation name, T value) {
        // Only duplicate names are rejected; the game also rejects duplicate values and
        // registration after freezing.
        if (byName.containsKey(name)) {
            throw new IllegalStateException("Duplicate registration " + name);
        }
        byName.put(name, value);
        byValue.put(value, name);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public T get(ResourceLocation name) {
        return byName.get(name);
    }

    @Override
    public Iterator<T> iterator() {
        return byName.values().iterator();
    }
}
