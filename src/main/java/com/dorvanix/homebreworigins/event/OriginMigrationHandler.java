/*
 * Rewrites retired homebrew origin ids to their replacements when a player logs in. The static
 * MOVES table maps each old id to a new one, and onPlayerLoggedIn replaces the origin on every
 * layer that holds an old id.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class OriginMigrationHandler {
    private OriginMigrationHandler() {
    }

    private static final Map<ResourceLocation, ResourceLocation> MOVES = new HashMap<>();

    static {
        move("hill_dwarf", "mountain_dwarf");
        move("abyssal_tiefling", "infernal_tiefling");
        move("zariel_tiefling", "infernal_tiefling");
        move("glasya_tiefling", "infernal_tiefling");
    }

    private static void move(String from, String to) {
        MOVES.put(
                ResourceLocation.fromNamespaceAndPath("homebreworigins", from),
                ResourceLocation.fromNamespaceAndPath("homebreworigins", to)
        );
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        // The loop walks a copy, so the writes made through setOrigin do not change the map being
        // iterated.
        Map<ResourceLocation, ResourceLocation> snapshot = new HashMap<>(data.getOrigins());
        for (Map.Entry<ResourceLocation, ResourceLocation> entry : snapshot.entrySet()) {
            // Each lookup is a single step; for example, zariel_tiefling becomes
            // infernal_tiefling, and an id with no entry in the table is left unchanged.
            ResourceLocation target = MOVES.get(entry.getValue());
            if (target != null) {
                data.setOrigin(entry.getKey(), target);
            }
        }
    }
}
