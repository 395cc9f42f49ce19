// Stand-in for NeoForge's DeferredHolder: a holder of a registry entry by key, bound when the entry is registered.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Gets its entry only from bind, which DeferredRegister calls, and value() throws while unbound,
 * whereas NeoForge's DeferredHolder looks its key up in the registry on demand.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(final ResourceKey<R> key) {
        this.key = key;
    }

    /** Host: ties this holder to the registered entry. */
    void bind(final Holder<R> registered) {
        this.holder = registered;
    }

    public boolean isBound() {
        return holder != null;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public R value() {
        if (holder == null) {
            throw new IllegalStateException("Trying to access unbound value: " + key.location());
        }
        return holder.value();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(final TagKey<R> tag) {
        return holder != null && holder.is(tag);
    }

    @Override
    public boolean is(final ResourceLocation id) {
        return key.location().equals(id);
    }

    /** Equal to any holder of the same key. */
    @Override
    public boolean equals(final Object other) {
        return other instanceof Holder<?> h && h.unwrapKey().equals(Optional.of(key));
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key.location() + "}";
    }
}
