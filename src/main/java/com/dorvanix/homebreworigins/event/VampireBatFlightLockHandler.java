package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.power.builtin.ResourcePower;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Dhampir flight lockout — blocks attacks and item use while the character
 * is scattered (bat swarm or night magic timer active).
 */
public final class VampireBatFlightLockHandler {

    /**
     * Either timer above zero counts as scattered; both keys are read through ResourcePower in
     * isBatFlying.
     */
    private static final String BAT_TIMER = "homebreworigins:dhampir/bat_swarm_timer";
    private static final String NIGHT_MAGIC_TIMER = "homebreworigins:dhampir/night_magic_timer";
    private static final String LOCK_MESSAGE = "\u00a7bYou can't do that while scattered like this.";

    private VampireBatFlightLockHandler() {}

    // ── Attack lock ──────────────────────────────────────────────────────────

    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        // Only a server-side player can pass this check, so the lock acts on the server copy of
        // the event.
        if (!isBatFlying(player)) return;
        event.setCanceled(true);
        // The flag true shows the message in the action bar rather than in chat.
        player.displayClientMessage(Component.literal(LOCK_MESSAGE), true);
    }

    // ── Item use lock (bow draw, eat, drink, shields, tridents, crossbow) ───

    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        // Non-player users are never locked.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isBatFlying(player)) return;
        // Cancelling stops the use before it begins; a zero duration would finish it at once.
        event.setCanceled(true);
    }

    // ── Check helper ─────────────────────────────────────────────────────────

    static boolean isBatFlying(Player player) {
        // Any client-side Player returns false here, so every caller acts only on the server.
        if (!(player instanceof ServerPlayer serverPlayer)) return false;
        return ResourcePower.getValue(serverPlayer, BAT_TIMER) > 0
                || ResourcePower.getValue(serverPlayer, NIGHT_MAGIC_TIMER) > 0;
    }
}
