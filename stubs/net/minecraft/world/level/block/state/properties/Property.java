// Stand-in for the game's class of this name.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * The game's properties compare by name and values in equals and hashCode; these compare by
 * identity.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public Collection<T> getPossibleValues() {
        return values;
    }

    public String getName(T value) {
        return value.toString();
    }

    public Optional<T> getValue(String value) {
        return values.stream().filter(v -> getName(v).equals(value)).findFirst();
    }
}
