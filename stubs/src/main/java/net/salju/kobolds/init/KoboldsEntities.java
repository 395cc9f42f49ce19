// Stand-in for Kobolds' entity registrations: the kobolds:kobold type.
package net.salju.kobolds.init;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.salju.kobolds.entity.KoboldEntity;

public final class KoboldsEntities {
    public static final EntityType<KoboldEntity> KOBOLD = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("kobolds", "kobold"),
            new EntityType<>(KoboldEntity::new, MobCategory.MONSTER, 0.6f, 1.5f));

    private KoboldsEntities() {
    }

    /** Host: registers the types (class init); the launcher calls it when "kobolds" is loaded. */
    public static void init() {
    }
}
