// Stand-in for Minecraft's Holder: a value, its registry key when it has one, and its tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    /** Tag membership as recorded on the registry entry of this holder's key. */
    default boolean is(final TagKey<T> tag) {
        return unwrapKey()
                .flatMap(key -> BuiltInRegistries.byKey(tag.registry()).getHolder(key.location()))
                .map(reference -> reference.tags().contains(tag))
                .orElse(false);
    }

    default boolean is(final ResourceLocation id) {
        return unwrapKey().map(key -> key.location().equals(id)).orElse(false);
    }

    static <T> Holder<T> direct(final T value) {
        return new Direct<>(value);
    }

    /** A holder with no registry entry. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }
    }

    /** A registry entry: key, value and the tags it belongs to. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(final ResourceKey<T> key, final T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        public Set<TagKey<T>> tags() {
            return tags;
        }

        @Override
        public boolean is(final TagKey<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public String toString() {
            return "Reference{" + key.location() + "=" + value + "}";
        }
    }
}
