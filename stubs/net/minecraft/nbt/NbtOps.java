// Stand-in for the game's class of this name.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag createNumeric(Number value) {
        // Picks byte, long or int by the boxed type, so a float or double is cut to an int, where
        // the game makes a double tag.
        return value instanceof Byte b ? ByteTag.valueOf(b) : value instanceof Long l ? LongTag.valueOf(l)
                : IntTag.valueOf(value.intValue());
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    // A list tag holds one element type; mixed elements are each wrapped in a compound under the key "".
    @Override
    public Tag createList(Stream<Tag> input) {
        List<Tag> tags = input.toList();
        boolean mixed = tags.stream().map(Tag::getId).distinct().count() > 1;
        ListTag list = new ListTag();
        for (Tag tag : tags) {
            if (mixed) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", tag);
                tag = wrapper;
            }
            list.add(tag);
        }
        return list;
    }

    @Override
    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        // A non-string key throws ClassCastException, where the game returns an error result.
        map.forEach((k, v) -> tag.put(((StringTag) k).getAsString(), v));
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number");
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string");
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag list ? DataResult.success(list.stream().map(t ->
                t instanceof CompoundTag c && c.getAllKeys().equals(Set.of("")) ? c.get("") : t))
                : DataResult.error(() -> "Not a list");
    }

    @Override
    public DataResult<Map<Tag, Tag>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag tag)) {
            return DataResult.error(() -> "Not a map");
        }
        Map<Tag, Tag> map = new LinkedHashMap<>();
        tag.getAllKeys().forEach(k -> map.put(StringTag.valueOf(k), tag.get(k)));
        return DataResult.success(map);
    }
}
