package com.dorvanix.homebreworigins.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * March the mines: while a player's march lasts they move and dig faster. Speed and Haste are
 * given in short, refreshed bursts, so they fade soon after the march ends.
 */
public final class MarchManager {
    /** Length of each refreshed burst; it outlives one tick so the effects never flicker. */
    private static final int BURST_TICKS = 20;

    /** Player UUID to the game time (in the player's level) at which the march ends. */
    private static final Map<UUID, Long> MARCHES = new HashMap<>();

    private MarchManager() {
    }

    /** Starts a march, or restarts a running one, lasting {@code ticks} from now. */
    public static void start(ServerPlayer player, int ticks) {
        MARCHES.put(player.getUUID(), player.level().getGameTime() + ticks);
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (MARCHES.isEmpty()) {
            return;
        }
        Map<UUID, ServerPlayer> online = new HashMap<>();
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            online.put(player.getUUID(), player);
        }
        Iterator<Map.Entry<UUID, Long>> it = MARCHES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> march = it.next();
            ServerPlayer player = online.get(march.getKey());
            // The march is dropped once it has ended or its player is gone.
            if (player == null || !player.isAlive() || player.level().getGameTime() >= march.getValue()) {
                it.remove();
                continue;
            }
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, BURST_TICKS, 0, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, BURST_TICKS, 0, false, false, true));
        }
    }
}
