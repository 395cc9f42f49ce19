/*
 * Registers a zero-base attack damage attribute on a fixed list of beast, mount and livestock mobs
 * while entity attributes are being built. This gives attack-damage modifiers on them an attribute
 * instance to act on. Types that already have the attribute keep their existing base value,
 * because the handler adds it only where the event reports it missing.
 */
package com.dorvanix.homebreworigins.event;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

/** Gives beast/mount/livestock mobs an ATTACK_DAMAGE attribute (base 0) where
 *  they lack one, so attack-damage modifiers have something to act on. */
public final class BeastAttributes {
    private BeastAttributes() {}

    /** The mobs that receive the attribute. */
    private static final List<EntityType<? extends LivingEntity>> TYPES = List.of(
            EntityType.WOLF, EntityType.FOX, EntityType.CAT, EntityType.OCELOT,
            EntityType.POLAR_BEAR, EntityType.PANDA,
            EntityType.LLAMA, EntityType.TRADER_LLAMA,
            EntityType.HORSE, EntityType.DONKEY, EntityType.MULE,
            EntityType.COW, EntityType.MOOSHROOM, EntityType.SHEEP, EntityType.PIG,
            EntityType.CHICKEN, EntityType.RABBIT, EntityType.PARROT,
            EntityType.TURTLE, EntityType.DOLPHIN);

    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : TYPES) {
            if (!event.has(type, Attributes.ATTACK_DAMAGE)) {
                // A base of 0 leaves the mob's attack value at zero until some modifier adds to
                // it.
                event.add(type, Attributes.ATTACK_DAMAGE, 0.0);
            }
        }
    }
}
