/*
 * Sends each player's cosmetic origin id to clients as a SyncOriginCosmeticPayload keyed by the
 * player's entity id. resolveCosmeticOrigin returns the origin-layer id only if it is in
 * COSMETIC_ORIGINS and an empty string otherwise, so clients receive an empty id for any player
 * without a listed origin. Payloads are sent on origin change, on login and when tracking starts,
 * and they are resent every 100 server ticks to each player and everyone tracking them.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.api.event.OriginChangedEvent;
import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;
import com.dorvanix.homebreworigins.network.SyncOriginCosmeticPayload;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class OriginCosmeticSyncHandler {

    private static final ResourceLocation ORIGIN_LAYER =
            ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");

    private static final Set<String> COSMETIC_ORIGINS = Set.of(
            "homebreworigins:goblin", "homebreworigins:fire_dragonborn", "homebreworigins:lightning_dragonborn", "homebreworigins:frost_dragonborn", "homebreworigins:acid_dragonborn", "homebreworigins:high_elves", "homebreworigins:drow", "homebreworigins:wood_elves", "homebreworigins:triton", "homebreworigins:orc", "homebreworigins:harpy", "homebreworigins:infernal_tiefling"
    );

    /**
     * This counter is shared across all server ticks and resets to 0 when it reaches 100, so the
     * broadcast runs on every 100th tick.
     */
    private static int tickCounter = 0;

    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        if (tickCounter < 100) return;
        tickCounter = 0;
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            broadcastStatus(player);
        }
    }

    private static String resolveCosmeticOrigin(ServerPlayer player) {
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        ResourceLocation origin = data.getOrigin(ORIGIN_LAYER);
        // Having no origin on the layer gives the same empty id as having an origin outside the
        // set.
        if (origin == null) return "";
        String id = origin.toString();
        return COSMETIC_ORIGINS.contains(id) ? id : "";
    }

    private static void broadcastStatus(ServerPlayer player) {
        String id = resolveCosmeticOrigin(player);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new SyncOriginCosmeticPayload(player.getId(), id));
    }

    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only the tracker receives the newly seen player's state, so nothing is resent to anyone
        // else.
        if (!(event.getTarget() instanceof ServerPlayer target)) return;
        if (!(event.getEntity() instanceof ServerPlayer tracker)) return;
        String id = resolveCosmeticOrigin(target);
        PacketDistributor.sendToPlayer(tracker,
                new SyncOriginCosmeticPayload(target.getId(), id));
    }

    public static void onOriginChanged(OriginChangedEvent event) {
        // Changes on other layers are ignored because only the origin layer decides the cosmetic.
        if (!ORIGIN_LAYER.equals(event.getLayer())) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        String id = resolveCosmeticOrigin(player);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new SyncOriginCosmeticPayload(player.getId(), id));
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        String id = resolveCosmeticOrigin(player);
        // Here only the joining player is told about themselves; other players learn of them
        // through tracking and the periodic resend.
        PacketDistributor.sendToPlayer(player,
                new SyncOriginCosmeticPayload(player.getId(), id));
    }
}
