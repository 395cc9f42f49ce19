// Stand-in for NeoOrigins' PowerTypes: the power type registry and the built-in types the host needs.
package com.cyberday1.neoorigins.power.registry;

import com.cyberday1.neoorigins.NeoOrigins;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.cyberday1.neoorigins.power.builtin.EntityGroupPower;
import com.cyberday1.neoorigins.power.builtin.PersistentEffectPower;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Static initialization adds REGISTRY to the built-in registries, registers both types under
 * neoorigins ids, then runs NeoOrigins.init, which hooks player ticks.
 */
public final class PowerTypes {
    public static final ResourceKey<Registry<PowerType<?>>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoorigins", "power_type"));
    public static final MappedRegistry<PowerType<?>> REGISTRY = new MappedRegistry<>(REGISTRY_KEY);

    public static final EntityGroupPower ENTITY_GROUP = new EntityGroupPower();
    public static final PersistentEffectPower PERSISTENT_EFFECT = new PersistentEffectPower();

    static {
        BuiltInRegistries.addRegistry(REGISTRY);
        Registry.register(REGISTRY, ResourceLocation.fromNamespaceAndPath("neoorigins", "entity_group"), ENTITY_GROUP);
        Registry.register(REGISTRY, ResourceLocation.fromNamespaceAndPath("neoorigins", "persistent_effect"),
                PERSISTENT_EFFECT);
        NeoOrigins.init();
    }

    private PowerTypes() {
    }
}
