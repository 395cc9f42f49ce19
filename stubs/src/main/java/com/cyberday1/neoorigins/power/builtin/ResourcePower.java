// Stand-in for NeoOrigins' ResourcePower: integer resource values per player and resource power id.
package com.cyberday1.neoorigins.power.builtin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public final class ResourcePower {
    private static final Map<UUID, Map<String, Integer>> VALUES = new HashMap<>();

    private ResourcePower() {
    }

    public static int getValue(ServerPlayer player, String powerId) {
        return VALUES.getOrDefault(player.getUUID(), Map.of()).getOrDefault(powerId, 0);
    }

    /** Takes amount off the value; false (value unchanged) when not enough is held. */
    public static boolean deduct(ServerPlayer player, String powerId, int amount) {
        int value = getValue(player, powerId);
        if (value < amount) {
            return false;
        }
        setValue(player, powerId, value - amount);
        return true;
    }

    /** Host: sets a player's resource value. */
    public static void setValue(ServerPlayer player, String powerId, int value) {
        VALUES.computeIfAbsent(player.getUUID(), k -> new HashMap<>()).put(powerId, value);
    }
}
