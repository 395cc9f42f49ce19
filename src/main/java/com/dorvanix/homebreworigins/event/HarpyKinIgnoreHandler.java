/*
 * Stops mobs of the two OLYMPUS harpy entity types from choosing a harpy-origin player as their
 * target, unless that player is the last mob to have hurt them. onLivingChangeTarget checks the
 * attacker's registered type first, then the new target, then retaliation, and reads the player's
 * origin layer last. When all of these match, it cancels the target change.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public final class HarpyKinIgnoreHandler {
    private HarpyKinIgnoreHandler() {
    }

    private static final ResourceLocation ORIGIN_LAYER =
            ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");
    private static final ResourceLocation HARPY_ORIGIN =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "harpy");
    private static final ResourceLocation OLYMPUS_HARPY =
            ResourceLocation.fromNamespaceAndPath("olympusmythology", "harpy");
    private static final ResourceLocation OLYMPUS_ELITE_HARPY =
            ResourceLocation.fromNamespaceAndPath("olympusmythology", "elite_harpy");

    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof LivingEntity attacker)) {
            return;
        }
        // Matching is done by registry key, so only these two registered types are affected.
        ResourceLocation attackerType = BuiltInRegistries.ENTITY_TYPE.getKey(attacker.getType());
        if (!OLYMPUS_HARPY.equals(attackerType) && !OLYMPUS_ELITE_HARPY.equals(attackerType)) {
            return;
        }
        // Targets that are not server players, including null when a mob drops its target, pass
        // through unchanged.
        if (!(event.getNewAboutToBeSetTarget() instanceof ServerPlayer player)) {
            return;
        }
        // Respect self-defense: if the player hurt this harpy, let it retaliate.
        if (attacker.getLastHurtByMob() == player) {
            return;
        }
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        ResourceLocation origin = data.getOrigin(ORIGIN_LAYER);
        // A null origin, which means no origin is set on the layer, fails the equals check, so the
        // target change is allowed.
        if (!HARPY_ORIGIN.equals(origin)) {
            return;
        }
        event.setCanceled(true);
    }
}
