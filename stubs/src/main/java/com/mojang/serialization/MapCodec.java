// Stand-in for DataFixerUpper's MapCodec: decodes one entry of a JSON object (a record field).
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {

    /** Host: reads this field from the object. */
    public abstract DataResult<A> decode(JsonObject object);

    /** The getter is only needed for encoding, which the stand-in does not do. */
    public final <O> RecordCodecBuilder<O, A> forGetter(final Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::decode);
    }
}
