// Stand-in for the game's class of this name.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createNumeric(input));
        }

        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).map(to);
            }
        };
    }

    /**
     * A failing element turns the whole result into an error with no list; the library's list
     * codec also returns the elements it could handle, as a partial result.
     */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> out = DataResult.success(new ArrayList<>());
                for (A a : input) {
                    out = out.flatMap(list -> self.encodeStart(ops, a).map(t -> add(list, t)));
                }
                return out.map(list -> ops.createList(list.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    DataResult<List<A>> out = DataResult.success(new ArrayList<>());
                    for (T t : stream.toList()) {
                        out = out.flatMap(list -> self.parse(ops, t).map(a -> add(list, a)));
                    }
                    return out.map(List::copyOf);
                });
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(this, name, Function.identity(), Function.identity());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(this, name, value -> value.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    private static <A, R> MapCodec<R> field(Codec<A> codec, String name, Function<Optional<A>, R> read,
            Function<R, Optional<A>> write) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, Map<T, T> input) {
                T value = input.get(ops.createString(name));
                return value == null ? DataResult.success(read.apply(Optional.empty()))
                        : codec.parse(ops, value).map(a -> read.apply(Optional.of(a)));
            }

            @Override
            public <T> DataResult<Map<T, T>> encode(R input, DynamicOps<T> ops, Map<T, T> prefix) {
                Optional<A> value = write.apply(input);
                return value.isEmpty() ? DataResult.success(prefix) : codec.encodeStart(ops, value.get()).map(t -> {
                    prefix.put(ops.createString(name), t);
                    return prefix;
                });
            }
        };
    }

    private static <E> List<E> add(List<E> list, E element) {
        list.add(element);
        return list;
    }
}
