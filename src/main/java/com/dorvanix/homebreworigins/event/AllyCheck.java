package com.dorvanix.homebreworigins.event;

import net.minecraft.server.level.ServerPlayer;

/** Ally detection between players: a player is their own ally; otherwise they
 *  must be on a team and allied to the other player. */
public final class AllyCheck {
    private AllyCheck() {}

    public static boolean isAlly(ServerPlayer player, ServerPlayer other) {
        if (player == other) return true;
        // Without a team, a player has no ally but themselves, whatever isAlliedTo would report.
        return player.getTeam() != null && player.isAlliedTo(other);
    }
}
