// Stand-in for DataFixerUpper's Applicative: combines several App values into one.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {

    /** Host: combines the arguments' values, in order, with the builder. */
    <R> App<F, R> apN(List<? extends App<F, ?>> args, Function<Object[], R> build);

    interface Mu {
    }
}
