// Stand-in for the game's class of this name.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public class ComponentSerialization {
    // A map: "text", or "translate" and "with"; then "color" and "bold" when set.
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            return DataResult.success(encode(ops, input));
        }

        @Override
        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(decode(ops, input));
            } catch (RuntimeException e) {
                return DataResult.error(e::toString);
            }
        }
    };
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private static <T> T encode(DynamicOps<T> ops, Component component) {
        MutableComponent c = (MutableComponent) component;
        Map<T, T> map = new LinkedHashMap<>();
        if (c.args == null) {
            map.put(ops.createString("text"), ops.createString(c.text));
        } else {
            map.put(ops.createString("translate"), ops.createString(c.text));
            map.put(ops.createString("with"), ops.createList(Arrays.stream(c.args).map(a -> a instanceof Component ac
                    ? encode(ops, ac) : a instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(a)))));
        }
        if (c.getStyle().getColor() != null) {
            map.put(ops.createString("color"), ops.createString(c.getStyle().getColor().serialize()));
        }
        if (c.getStyle().isBold()) {
            map.put(ops.createString("bold"), ops.createBoolean(true));
        }
        return ops.createMap(map);
    }

    private static <T> Component decode(DynamicOps<T> ops, T input) {
        Map<T, T> map = ops.getMapValues(input).getOrThrow();
        T key = map.get(ops.createString("translate"));
        MutableComponent c = key == null ? Component.literal(string(ops, map.get(ops.createString("text"))))
                : Component.translatable(string(ops, key), ops.getStream(map.get(ops.createString("with"))).getOrThrow()
                        .map(a -> argument(ops, a)).toArray());
        T color = map.get(ops.createString("color"));
        if (color != null) {
            // Only a "#RRGGBB" string parses, where the game also takes color names such as red.
            c.setStyle(Style.EMPTY.withColor(TextColor.fromRgb(Integer.parseInt(string(ops, color).substring(1), 16))));
        }
        // Any bold entry counts, even false, where the game reads its value.
        return map.containsKey(ops.createString("bold")) ? c.withStyle(ChatFormatting.BOLD) : c;
    }

    private static <T> String string(DynamicOps<T> ops, T input) {
        return ops.getStringValue(input).getOrThrow();
    }

    private static <T> Object argument(DynamicOps<T> ops, T input) {
        DataResult<String> string = ops.getStringValue(input);
        DataResult<Number> number = ops.getNumberValue(input);
        return string.isSuccess() ? string.getOrThrow() : number.isSuccess() ? number.getOrThrow() : decode(ops, input);
    }
}
