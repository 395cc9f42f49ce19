package com.dorvanix.homebreworigins.event;

import com.dorvanix.homebreworigins.power.FeaturePower;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Side-agnostic feature-capability check.
 *
 * <ul>
 *   <li><b>Server side</b> — delegates to {@link Features#has}, which asks
 *       {@code ActiveOriginService} for the capability.</li>
 *   <li><b>Client side</b> — asks {@link ClientFeatureBridge}, since the
 *       {@code ActiveOriginService} path is server-only.</li>
 * </ul>
 *
 * The full capability id is {@code homebreworigins:feature:<feature>}.
 * Server-side callers may use {@link Features} directly (it also carries the
 * config); side-agnostic callers use this.
 */
public final class FeatureCaps {
    private FeatureCaps() {}

    /** Does {@code player} have capability {@code feature}, on either side? */
    public static boolean has(Player player, String feature) {
        // A ServerPlayer always takes the server path, even on an integrated server, so the client
        // bridge is consulted only for client-side players.
        if (player instanceof ServerPlayer sp) return Features.has(sp, feature);
        if (player.level().isClientSide()) {
            return ClientFeatureBridge.has(player, FeaturePower.CAPABILITY_PREFIX + feature);
        }
        // A non-ServerPlayer on a server level has no capability source here, so it never holds a
        // feature.
        return false;
    }
}
