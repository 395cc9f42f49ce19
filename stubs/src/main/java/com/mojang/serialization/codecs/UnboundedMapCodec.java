// Stand-in for DataFixerUpper's UnboundedMapCodec: a JSON object decoded as a map.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record UnboundedMapCodec<K, V>(Codec<K> keyCodec, Codec<V> elementCodec) implements Codec<Map<K, V>> {

    @Override
    public DataResult<Map<K, V>> parse(final JsonElement json) {
        if (!(json instanceof JsonObject object)) {
            return DataResult.error("Not a JSON object: " + json);
        }
        final Map<K, V> map = new LinkedHashMap<>();
        final List<String> errors = new ArrayList<>();
        for (final Map.Entry<String, JsonElement> entry : object.entrySet()) {
            final DataResult<K> key = keyCodec.parse(new JsonPrimitive(entry.getKey()));
            final DataResult<V> value = elementCodec.parse(entry.getValue());
            key.error().ifPresent(errors::add);
            value.error().ifPresent(errors::add);
            if (key.isSuccess() && value.isSuccess()) {
                map.put(key.getOrThrow(), value.getOrThrow());
            }
        }
        // On failure only the joined messages come back, while DataFixerUpper's map codec keeps
        // the well-decoded entries as a partial result.
        return errors.isEmpty() ? DataResult.success(Collections.unmodifiableMap(map))
                : DataResult.error(String.join("; ", errors));
    }
}
