/*
 * Makes nearby kobold mobs defend a player with the kobold origin. When such a player takes damage
 * from a living entity that is not a kobold, onIncomingDamage finds every living kobold within
 * RANGE of the player's bounding box and sets the attacker as its target. Events that are already
 * canceled, self-damage, dead attackers and a missing kobold type all end the handler early.
 */
package com.dorvanix.homebreworigins.event;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class KoboldKinHandler {
    public static final String KOBOLD_ORIGIN = "homebreworigins:kobold";

    private static final ResourceLocation KOBOLD_TYPE = ResourceLocation.fromNamespaceAndPath("kobolds", "kobold");
    private static final double RANGE = 16.0;

    private KoboldKinHandler() {
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Entity cause = event.getSource().getEntity();
        if (!(cause instanceof LivingEntity attacker) || attacker == player || !attacker.isAlive()) {
            return;
        }
        if (!OriginCheck.hasOrigin(player, KOBOLD_ORIGIN)) {
            return;
        }
        EntityType<?> koboldType = BuiltInRegistries.ENTITY_TYPE.get(KOBOLD_TYPE);
        // For an unknown key the defaulted registry returns its default entry, so a key equal to
        // the default key means the kobold type is not registered.
        if (BuiltInRegistries.ENTITY_TYPE.getKey(koboldType).equals(BuiltInRegistries.ENTITY_TYPE.getDefaultKey())) {
            return;
        }
        // A kobold that hurts the player is never made the target of its own kind.
        if (attacker.getType() == koboldType) {
            return;
        }
        // Rally: every kobold within 16 blocks turns on the attacker.
        List<Mob> kin = player.level().getEntitiesOfClass(
                Mob.class,
                player.getBoundingBox().inflate(RANGE),
                candidate -> candidate.getType() == koboldType && candidate.isAlive()
        );
        for (Mob mob : kin) {
            mob.setTarget(attacker);
        }
    }
}
