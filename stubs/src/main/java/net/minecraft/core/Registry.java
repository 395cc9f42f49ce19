// Stand-in for Minecraft's Registry: entries by id, their holders, and tag membership as data.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    /** The registry entry of the value, or a direct holder when it is not registered. */
    Holder<T> wrapAsHolder(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    /** Host: adds an entry and returns its reference. */
    Holder.Reference<T> register(ResourceLocation id, T value);

    /** Host: puts registered values into a tag. */
    @SuppressWarnings("unchecked")
    void addTag(TagKey<T> tag, T... values);

    static <T> Holder.Reference<T> registerForHolder(final Registry<T> registry, final ResourceLocation id, final T value) {
        return registry.register(id, value);
    }

    static <V, T extends V> T register(final Registry<V> registry, final ResourceLocation id, final T value) {
        registry.register(id, value);
        return value;
    }
}
