// Stand-in for DataFixerUpper's Products: the grouped fields of a record codec, applied to a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function10;
import com.mojang.datafixers.util.Function11;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import java.util.List;

@SuppressWarnings("unchecked")
public interface Products {

    /**
     * Unlike DataFixerUpper, the fields stay private, with no t1()-style accessors and no and(...)
     * to extend the product.
     */
    final class P3<F extends K1, T1, T2, T3> {
        private final List<App<F, ?>> fields;

        public P3(final App<F, T1> t1, final App<F, T2> t2, final App<F, T3> t3) {
            this.fields = List.of(t1, t2, t3);
        }

        public <R> App<F, R> apply(final Applicative<F, ?> instance, final Function3<T1, T2, T3, R> function) {
            return instance.apN(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2]));
        }
    }

    final class P4<F extends K1, T1, T2, T3, T4> {
        private final List<App<F, ?>> fields;

        public P4(final App<F, T1> t1, final App<F, T2> t2, final App<F, T3> t3, final App<F, T4> t4) {
            this.fields = List.of(t1, t2, t3, t4);
        }

        public <R> App<F, R> apply(final Applicative<F, ?> instance, final Function4<T1, T2, T3, T4, R> function) {
            return instance.apN(fields, a -> function.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]));
        }
    }

    final class P6<F extends K1, T1, T2, T3, T4, T5, T6> {
        private final List<App<F, ?>> fields;

        public P6(
                final App<F, T1> t1, final App<F, T2> t2, final App<F, T3> t3, final App<F, T4> t4,
                final App<F, T5> t5, final App<F, T6> t6) {
            this.fields = List.of(t1, t2, t3, t4, t5, t6);
        }

        public <R> App<F, R> apply(final Applicative<F, ?> instance,
                                   final Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return instance.apN(fields, a -> function.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]));
        }
    }

    final class P7<F extends K1, T1, T2, T3, T4, T5, T6, T7> {
        private final List<App<F, ?>> fields;

        public P7(
                final App<F, T1> t1, final App<F, T2> t2, final App<F, T3> t3, final App<F, T4> t4,
                final App<F, T5> t5, final App<F, T6> t6, final App<F, T7> t7) {
            this.fields = List.of(t1, t2, t3, t4, t5, t6, t7);
        }

        public <R> App<F, R> apply(final Applicative<F, ?> instance,
                                   final Function7<T1, T2, T3, T4, T5, T6, T7, R> function) {
            return instance.apN(fields, a -> function.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6]));
        }
    }

    final class P10<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> {
        private final List<App<F, ?>> fields;

        public P10(
                final App<F, T1> t1, final App<F, T2> t2, final App<F, T3> t3, final App<F, T4> t4,
                final App<F, T5> t5, final App<F, T6> t6, final App<F, T7> t7, final App<F, T8> t8,
                final App<F, T9> t9, final App<F, T10> t10) {
            this.fields = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10);
        }

        public <R> App<F, R> apply(final Applicative<F, ?> instance,
                                   final Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> function) {
            return instance.apN(fields, a -> function.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9]));
        }
    }

    final class P11<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> {
        private final List<App<F, ?>> fields;

        public P11(
                final App<F, T1> t1, final App<F, T2> t2, final App<F, T3> t3, final App<F, T4> t4,
                final App<F, T5> t5, final App<F, T6> t6, final App<F, T7> t7, final App<F, T8> t8,
                final App<F, T9> t9, final App<F, T10> t10, final App<F, T11> t11) {
            this.fields = List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }

        public <R> App<F, R> apply(final Applicative<F, ?> instance,
                                   final Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> function) {
            return instance.apN(fields, a -> function.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]));
        }
    }
}
