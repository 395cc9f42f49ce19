/*
 * Turns the thirst mechanic off or on for a player depending on whether their origin-layer origin
 * is in NO_THIRST_ORIGINS. The origin-change handler and the login handler both call
 * syncThirstState, so the state is set again each time a player joins as well as whenever their
 * origin changes.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.api.event.OriginChangedEvent;
import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Disables Legendary Survival Overhaul's thirst mechanic for origins that
 * shouldn't deal with it. Reflective on the LSO API - that way the pack still
 * loads if Legendary Survival Overhaul (or its sfiomn.* API) isn't present.
 */
public final class OriginThirstImmunityHandler {
    private OriginThirstImmunityHandler() {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(OriginThirstImmunityHandler.class);
    private static final ResourceLocation ORIGIN_LAYER =
            ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");

    private static final Set<ResourceLocation> NO_THIRST_ORIGINS = Set.of(
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "nalfeshnee"),
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "triton"),
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "dhampir")
    );

    public static void onOriginChanged(OriginChangedEvent event) {
        // Only origin-layer changes matter, because that is the only layer syncThirstState checks.
        if (!ORIGIN_LAYER.equals(event.getLayer())) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            syncThirstState(player);
        }
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            syncThirstState(player);
        }
    }

    private static void syncThirstState(ServerPlayer player) {
        // When the mod is not loaded, the reflective lookup is skipped entirely.
        if (!ModList.get().isLoaded("legendarysurvivaloverhaul")) {
            return;
        }
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        ResourceLocation origin = data.getOrigin(ORIGIN_LAYER);
        // A player with no origin is treated as thirsty, so activateThirst is called for them.
        boolean noThirst = origin != null && NO_THIRST_ORIGINS.contains(origin);
        try {
            Class<?> cls = Class.forName("sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil");
            // Both methods are looked up as static methods that take a Player; the name is chosen
            // from noThirst, and the method is invoked with a null receiver.
            Method m = cls.getMethod(noThirst ? "deactivateThirst" : "activateThirst", Player.class);
            m.invoke(null, player);
        } catch (Exception e) {
            LOGGER.warn("Failed to sync thirst immunity state for {}", player.getGameProfile().getName(), e);
        }
    }
}
