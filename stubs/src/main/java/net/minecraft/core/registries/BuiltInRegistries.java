// Stand-in for Minecraft's BuiltInRegistries: the empty registries; constant classes register themselves into them.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    /** Every registry by its id, including ones added later (e.g. NeoOrigins' power types). */
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));

    public static final Registry<MobEffect> MOB_EFFECT = addRegistry(new MappedRegistry<>(Registries.MOB_EFFECT));
    public static final Registry<Attribute> ATTRIBUTE = addRegistry(new MappedRegistry<>(Registries.ATTRIBUTE));
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE =
            addRegistry(new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE));
    public static final DefaultedRegistry<Item> ITEM = addRegistry(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    public static final DefaultedRegistry<Block> BLOCK = addRegistry(new DefaultedMappedRegistry<>("air", Registries.BLOCK));
    public static final DefaultedRegistry<Fluid> FLUID = addRegistry(new DefaultedMappedRegistry<>("empty", Registries.FLUID));
    public static final Registry<SoundEvent> SOUND_EVENT = addRegistry(new MappedRegistry<>(Registries.SOUND_EVENT));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = addRegistry(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    /**
     * Enchantment and damage type are built-in registries here, filled by code. In vanilla they
     * are data-driven registries reached through the server's registry access, not
     * BuiltInRegistries.
     */
    public static final Registry<Enchantment> ENCHANTMENT = addRegistry(new MappedRegistry<>(Registries.ENCHANTMENT));
    public static final Registry<DamageType> DAMAGE_TYPE = addRegistry(new MappedRegistry<>(Registries.DAMAGE_TYPE));

    private BuiltInRegistries() {
    }

    public static <R extends Registry<?>> R addRegistry(final R registry) {
        REGISTRY.register(registry.key().location(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(final ResourceKey<? extends Registry<T>> key) {
        final Registry<?> registry = REGISTRY.get(key.location());
        if (registry == null) {
            throw new IllegalArgumentException("Unknown registry " + key.location());
        }
        return (Registry<T>) registry;
    }
}
