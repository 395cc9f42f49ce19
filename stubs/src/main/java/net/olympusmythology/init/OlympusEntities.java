// Stand-in for Olympus Mythology's entity registrations: the two harpy types the mod looks up by id.
package net.olympusmythology.init;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;

public final class OlympusEntities {
    public static final EntityType<PathfinderMob> HARPY = register("harpy");
    public static final EntityType<PathfinderMob> ELITE_HARPY = register("elite_harpy");

    private OlympusEntities() {
    }

    /** Host: registers the types (class init); the launcher calls it when "olympusmythology" is loaded. */
    public static void init() {
    }

    private static EntityType<PathfinderMob> register(String name) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("olympusmythology", name),
                new EntityType<>(PathfinderMob::new, MobCategory.MONSTER, 0.8f, 1.8f));
    }
}
