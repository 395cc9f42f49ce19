/*
 * Keeps undead-tagged mobs from choosing a player with the revenant origin as their target, unless
 * that player last hurt them. onLivingChangeTarget checks the entity tag, then the new target,
 * then retaliation, and reads the origin layer last. It cancels the target change only when all of
 * these match.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public final class UndeadKinIgnoreHandler {
    private UndeadKinIgnoreHandler() {
    }

    private static final ResourceLocation ORIGIN_LAYER =
            ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");
    private static final ResourceLocation REVENANT =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "revenant");

    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof LivingEntity attacker)) {
            return;
        }
        // Any type in the undead tag qualifies, so a type added to that tag is covered without
        // changing this code.
        if (!attacker.getType().is(EntityTypeTags.UNDEAD)) {
            return;
        }
        if (!(event.getNewAboutToBeSetTarget() instanceof ServerPlayer player)) {
            return;
        }
        // Respect self-defense: if the player hurt this undead, let it retaliate.
        if (attacker.getLastHurtByMob() == player) {
            return;
        }
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        ResourceLocation origin = data.getOrigin(ORIGIN_LAYER);
        // Only the origin-layer origin counts here; the revenant entity group that RevenantGroup
        // tests is not consulted.
        if (!REVENANT.equals(origin)) {
            return;
        }
        event.setCanceled(true);
    }
}
