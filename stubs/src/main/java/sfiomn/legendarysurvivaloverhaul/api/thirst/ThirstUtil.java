// Stand-in for Legendary Survival Overhaul's ThirstUtil: switches a player's thirst on or off.
package sfiomn.legendarysurvivaloverhaul.api.thirst;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public final class ThirstUtil {
    private static final Map<UUID, Boolean> ACTIVE = new HashMap<>();

    private ThirstUtil() {
    }

    public static void activateThirst(Player player) {
        ACTIVE.put(player.getUUID(), true);
    }

    public static void deactivateThirst(Player player) {
        ACTIVE.put(player.getUUID(), false);
    }

    /** Host: thirst is on unless it was deactivated. */
    public static boolean isThirstActive(Player player) {
        return ACTIVE.getOrDefault(player.getUUID(), true);
    }
}
