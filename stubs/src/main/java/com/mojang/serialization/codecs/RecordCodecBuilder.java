// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from its field codecs.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Decodes only, while DataFixerUpper's RecordCodecBuilder also encodes through each field's
 * getter, which this stub never stores.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, DataResult<F>> decoder;

    /** Host: a builder that reads its value from the record's JSON object. */
    public RecordCodecBuilder(final Function<JsonObject, DataResult<F>> decoder) {
        this.decoder = decoder;
    }

    public static <O> Codec<O> create(final Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        final RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return json -> json instanceof JsonObject object
                ? record.decoder.apply(object) : DataResult.error("Not a JSON object: " + json);
    }

    @SuppressWarnings("unchecked")
    private static <O, F> RecordCodecBuilder<O, F> unbox(final App<Mu<O>, F> app) {
        return (RecordCodecBuilder<O, F>) app;
    }

    public static final class Mu<O> implements K1 {
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {

        public static final class Mu<O> implements Applicative.Mu {
        }

        /**
         * apN is not part of DataFixerUpper's Applicative, which combines values through
         * fixed-arity ap and apply methods.
         */
        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> apN(final List<? extends App<RecordCodecBuilder.Mu<O>, ?>> args,
                                                         final Function<Object[], R> build) {
            return new RecordCodecBuilder<O, R>(object -> {
                final Object[] values = new Object[args.size()];
                final List<String> errors = new ArrayList<>();
                for (int i = 0; i < values.length; i++) {
                    final DataResult<?> result = unbox(args.get(i)).decoder.apply(object);
                    if (result.isSuccess()) {
                        values[i] = result.getOrThrow();
                    } else {
                        errors.add(result.error().orElseThrow());
                    }
                }
                return errors.isEmpty() ? DataResult.success(build.apply(values))
                        : DataResult.error(String.join("; ", errors));
            });
        }

        /**
         * Only groups of 3, 4, 6, 7, 10 and 11 fields exist here, while DataFixerUpper has group
         * overloads for 1 to 16 fields.
         */
        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(
                final App<RecordCodecBuilder.Mu<O>, T1> t1, final App<RecordCodecBuilder.Mu<O>, T2> t2,
                final App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(
                final App<RecordCodecBuilder.Mu<O>, T1> t1, final App<RecordCodecBuilder.Mu<O>, T2> t2,
                final App<RecordCodecBuilder.Mu<O>, T3> t3, final App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6> group(
                final App<RecordCodecBuilder.Mu<O>, T1> t1, final App<RecordCodecBuilder.Mu<O>, T2> t2,
                final App<RecordCodecBuilder.Mu<O>, T3> t3, final App<RecordCodecBuilder.Mu<O>, T4> t4,
                final App<RecordCodecBuilder.Mu<O>, T5> t5, final App<RecordCodecBuilder.Mu<O>, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7> group(
                final App<RecordCodecBuilder.Mu<O>, T1> t1, final App<RecordCodecBuilder.Mu<O>, T2> t2,
                final App<RecordCodecBuilder.Mu<O>, T3> t3, final App<RecordCodecBuilder.Mu<O>, T4> t4,
                final App<RecordCodecBuilder.Mu<O>, T5> t5, final App<RecordCodecBuilder.Mu<O>, T6> t6,
                final App<RecordCodecBuilder.Mu<O>, T7> t7) {
            return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> Products.P10<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> group(
                final App<RecordCodecBuilder.Mu<O>, T1> t1, final App<RecordCodecBuilder.Mu<O>, T2> t2,
                final App<RecordCodecBuilder.Mu<O>, T3> t3, final App<RecordCodecBuilder.Mu<O>, T4> t4,
                final App<RecordCodecBuilder.Mu<O>, T5> t5, final App<RecordCodecBuilder.Mu<O>, T6> t6,
                final App<RecordCodecBuilder.Mu<O>, T7> t7, final App<RecordCodecBuilder.Mu<O>, T8> t8,
                final App<RecordCodecBuilder.Mu<O>, T9> t9, final App<RecordCodecBuilder.Mu<O>, T10> t10) {
            return new Products.P10<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> Products.P11<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(
                final App<RecordCodecBuilder.Mu<O>, T1> t1, final App<RecordCodecBuilder.Mu<O>, T2> t2,
                final App<RecordCodecBuilder.Mu<O>, T3> t3, final App<RecordCodecBuilder.Mu<O>, T4> t4,
                final App<RecordCodecBuilder.Mu<O>, T5> t5, final App<RecordCodecBuilder.Mu<O>, T6> t6,
                final App<RecordCodecBuilder.Mu<O>, T7> t7, final App<RecordCodecBuilder.Mu<O>, T8> t8,
                final App<RecordCodecBuilder.Mu<O>, T9> t9, final App<RecordCodecBuilder.Mu<O>, T10> t10,
                final App<RecordCodecBuilder.Mu<O>, T11> t11) {
            return new Products.P11<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }
    }
}
