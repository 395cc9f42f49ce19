// Stand-in for Minecraft's Enchantments: the keys of the enchantments the mod names (registered in the host registry).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = register("bane_of_arthropods");

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(final String name) {
        final ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Minecraft loads enchantments from data packs; here each is registered when this class
        // loads.
        BuiltInRegistries.ENCHANTMENT.register(id, new Enchantment("enchantment.minecraft." + name));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
