// Stand-in for DataFixerUpper's Codec: decodes Gson JSON (parse(JsonElement) replaces parse(JsonOps.INSTANCE, json)).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.codecs.PrimitiveCodec;
import com.mojang.serialization.codecs.UnboundedMapCodec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * parse takes the JSON directly, unlike DataFixerUpper's parse(DynamicOps, input), which works for
 * any format.
 */
public interface Codec<A> {

    PrimitiveCodec<Boolean> BOOL = json -> json instanceof JsonPrimitive p && p.isBoolean()
            ? DataResult.success(p.getAsBoolean()) : DataResult.error("Not a boolean: " + json);
    PrimitiveCodec<Integer> INT = json -> number(json, Number::intValue);
    PrimitiveCodec<Double> DOUBLE = json -> number(json, Number::doubleValue);
    PrimitiveCodec<Float> FLOAT = json -> number(json, Number::floatValue);
    PrimitiveCodec<String> STRING = json -> json instanceof JsonPrimitive p && p.isString()
            ? DataResult.success(p.getAsString()) : DataResult.error("Not a string: " + json);

    /** Host: decodes a JSON value. */
    DataResult<A> parse(JsonElement json);

    static <K, V> UnboundedMapCodec<K, V> unboundedMap(final Codec<K> keyCodec, final Codec<V> elementCodec) {
        return new UnboundedMapCodec<>(keyCodec, elementCodec);
    }

    default MapCodec<A> fieldOf(final String name) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(final JsonObject object) {
                final JsonElement value = object.get(name);
                // Like JsonOps, a JSON null counts as an absent key.
                if (value == null || value instanceof JsonNull) {
                    return DataResult.error("No key " + name + " in MapLike[" + object + "]");
                }
                return parse(value);
            }
        };
    }

    default MapCodec<A> optionalFieldOf(final String name, final A defaultValue) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(final JsonObject object) {
                final JsonElement value = object.get(name);
                return value == null || value instanceof JsonNull ? DataResult.success(defaultValue) : parse(value);
            }
        };
    }

    /**
     * A bad element fails the whole list with only the joined messages, while DataFixerUpper's
     * list codec also keeps the decoded elements as a partial result.
     */
    default Codec<List<A>> listOf() {
        return json -> {
            if (!(json instanceof JsonArray array)) {
                return DataResult.error("Not a json array: " + json);
            }
            final List<A> values = new ArrayList<>();
            final List<String> errors = new ArrayList<>();
            for (final JsonElement element : array) {
                final DataResult<A> result = parse(element);
                result.error().ifPresentOrElse(errors::add, () -> values.add(result.getOrThrow()));
            }
            return errors.isEmpty() ? DataResult.success(Collections.unmodifiableList(values))
                    : DataResult.error(String.join("; ", errors));
        };
    }

    private static <N> DataResult<N> number(final JsonElement json, final Function<Number, N> convert) {
        return json instanceof JsonPrimitive p && p.isNumber()
                ? DataResult.success(convert.apply(p.getAsNumber())) : DataResult.error("Not a number: " + json);
    }
}
