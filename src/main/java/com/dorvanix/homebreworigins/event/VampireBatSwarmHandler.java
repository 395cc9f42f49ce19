package com.dorvanix.homebreworigins.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Spawns a cluster of bats around the Dhampir (vampire) player while the
 * player is scattered (see VampireBatFlightLockHandler#isBatFlying).
 *
 * <p>On each player tick, if the player is scattered and no swarm exists,
 * 8 invulnerable, silent bats are spawned in a loose cluster around the
 * player. When the state ends, or the player logs out, the bats are
 * despawned.
 */
public final class VampireBatSwarmHandler {

    private static final int SWARM_SIZE = 8;

    private VampireBatSwarmHandler() {}

    /**
     * One entry per scattered player, keyed by UUID. It is removed when the state ends or on
     * logout, so a present entry means that swarm was spawned.
     */
    private static final Map<UUID, List<Bat>> ACTIVE_SWARMS = new HashMap<>();

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        boolean flying = VampireBatFlightLockHandler.isBatFlying(player);
        // A null list means no swarm has been spawned for the current scattered period.
        List<Bat> bats = ACTIVE_SWARMS.get(player.getUUID());

        if (flying) {
            // Spawned once per scattered period. Later ticks keep the stored list even if some
            // bats have since died.
            if (bats == null) {
                bats = spawnSwarm(player);
                ACTIVE_SWARMS.put(player.getUUID(), bats);
            }
        } else {
            if (bats != null) {
                despawnSwarm(bats);
                ACTIVE_SWARMS.remove(player.getUUID());
            }
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removed first so no entry survives the player leaving, even when the list is empty.
        List<Bat> bats = ACTIVE_SWARMS.remove(event.getEntity().getUUID());
        if (bats != null) {
            despawnSwarm(bats);
        }
    }

    private static List<Bat> spawnSwarm(ServerPlayer player) {
        List<Bat> bats = new ArrayList<>(SWARM_SIZE);
        // The empty list is still stored by the caller, so no respawn is tried until the state
        // ends.
        if (!(player.level() instanceof ServerLevel level)) return bats;
        for (int i = 0; i < SWARM_SIZE; i++) {
            Bat bat = EntityType.BAT.create(level);
            if (bat != null) {
                // Spawn in a loose 1.5 block square cluster, one block above the player
                double dx = (level.getRandom().nextDouble() - 0.5) * 1.5;
                // Each offset lies in [-0.75, 0.75): nextDouble 0.9 gives (0.9 - 0.5) * 1.5 = 0.6
                // blocks.
                double dz = (level.getRandom().nextDouble() - 0.5) * 1.5;
                bat.setPos(
                        player.getX() + dx,
                        player.getY() + 1.0,
                        player.getZ() + dz
                );
                // Invulnerable and silent, so the swarm is only ever removed by despawnSwarm.
                bat.setInvulnerable(true);
                bat.setSilent(true);
                level.addFreshEntity(bat);
                bats.add(bat);
            }
        }
        return bats;
    }

    private static void despawnSwarm(List<Bat> bats) {
        for (Bat bat : bats) {
            // Bats that are already gone are skipped; discard removes the rest outright.
            if (bat.isAlive()) {
                bat.discard();
            }
        }
    }
}
