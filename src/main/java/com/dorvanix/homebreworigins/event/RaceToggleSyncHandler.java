/*
 * Keeps RaceToggles in step with the common config and pushes the current toggles to clients.
 * Loading reloads the toggles without sending them, reloading also sends them to every player, and
 * each login sends them to the joining player.
 */
package com.dorvanix.homebreworigins.event;

import com.dorvanix.homebreworigins.config.HomebrewCommonConfig;
import com.dorvanix.homebreworigins.config.RaceToggles;
import com.dorvanix.homebreworigins.network.SyncRaceTogglesPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class RaceToggleSyncHandler {
    private RaceToggleSyncHandler() {
    }

    public static void onConfigLoading(ModConfigEvent.Loading event) {
        refresh(event.getConfig(), false);
    }

    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        refresh(event.getConfig(), true);
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, SyncRaceTogglesPayload.current());
        }
    }

    private static void refresh(ModConfig config, boolean broadcast) {
        // These config events fire for every config of the mod, so any spec other than
        // HomebrewCommonConfig.SPEC is ignored.
        if (config.getSpec() != HomebrewCommonConfig.SPEC) {
            return;
        }
        RaceToggles.reloadFromConfig();
        if (!broadcast) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server there are no players to send the toggles to.
        if (server != null) {
            PacketDistributor.sendToAllPlayers(SyncRaceTogglesPayload.current());
        }
    }
}
