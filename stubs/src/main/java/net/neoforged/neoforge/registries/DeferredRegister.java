// Stand-in for NeoForge's DeferredRegister: a mod's entries of one registry, created and registered on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

/**
 * Registers its entries by looking its registry up in BuiltInRegistries and ignores the registry
 * the RegisterEvent carries, whereas NeoForge's DeferredRegister registers through the event.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(final ResourceKey<? extends Registry<T>> registryKey, final String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(final ResourceKey<? extends Registry<T>> registryKey, final String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(final String name, final Supplier<? extends I> supplier) {
        final ResourceKey<T> key = ResourceKey.create(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
        final DeferredHolder<T, I> holder = new DeferredHolder<>(key);
        entries.put(holder, supplier);
        return holder;
    }

    /** Listens for the RegisterEvent of this register's registry on the mod bus. */
    public void register(final IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, this::onRegister);
    }

    private void onRegister(final RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        final Registry<T> registry = BuiltInRegistries.byKey(registryKey);
        entries.forEach((holder, supplier) -> {
            final ResourceLocation id = holder.unwrapKey().orElseThrow().location();
            holder.bind(registry.register(id, supplier.get()));
        });
    }
}
