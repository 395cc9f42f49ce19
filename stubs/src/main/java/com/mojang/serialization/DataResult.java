// Stand-in for DataFixerUpper's DataResult: a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;

/**
 * Unlike DataFixerUpper, an error holds only a message and never a partial value, and error()
 * yields a string rather than an error object.
 */
public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(final R value, final String message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(final R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(final String message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error message, if decoding failed. */
    public Optional<String> error() {
        return Optional.ofNullable(message);
    }

    public boolean isSuccess() {
        return message == null;
    }

    public R getOrThrow() {
        if (message != null) {
            throw new IllegalStateException(message);
        }
        return value;
    }

    @Override
    public String toString() {
        return isSuccess() ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']";
    }
}
