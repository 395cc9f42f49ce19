/*
 * Applies the same scattered check as the attack and item-use locks to Iron's Spells casts: a
 * scattered player's cast is cancelled and a notice is shown above the hotbar, while non-player
 * casters pass through untouched.
 */
package com.dorvanix.homebreworigins.event;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Cancels Iron's Spells casts through Iron's pre-cast event while the player
 * is scattered (see VampireBatFlightLockHandler).
 */
public final class VampireBatFlightSpellLockHandler {

    private VampireBatFlightSpellLockHandler() {
    }

    @SubscribeEvent
    public static void onSpellPreCast(SpellPreCastEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // isBatFlying returns false for any player that is not a ServerPlayer, so a client-side
        // pre-cast is never cancelled here; only server-side casts are blocked.
        if (!VampireBatFlightLockHandler.isBatFlying(player)) return;
        event.setCanceled(true);
        player.displayClientMessage(
                Component.literal("§bYou can't focus on a spell while scattered like this."),
                true);
    }
}
