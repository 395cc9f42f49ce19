// Stand-in for Minecraft's ServerLevel: a server dimension that ticks its entities and records particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    /** One sendParticles call. */
    public record Particle(ParticleOptions type, double x, double y, double z, int count,
                           double dx, double dy, double dz, double speed) {
    }

    private final MinecraftServer server;
    private final List<Particle> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, dimension.equals(Level.NETHER) ? new DimensionType(false) : DimensionType.OVERWORLD, false, 0L);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Host: gameTime++, then each entity's tick(). */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
    }

    /** Adds the entity; players and the entity start tracking each other (PlayerEvent.StartTracking). */
    @Override
    public boolean addFreshEntity(Entity entity) {
        List<Entity> others = List.copyOf(entities);
        if (!super.addFreshEntity(entity)) {
            return false;
        }
        // Tracking starts at once for every live player, whatever the distance, whereas in
        // Minecraft it starts only once the entity is within a player's tracking range.
        for (Entity other : others) {
            if (other instanceof ServerPlayer player && !other.isRemoved()) {
                NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
            }
        }
        if (entity instanceof ServerPlayer player) {
            for (Entity other : others) {
                if (!other.isRemoved()) {
                    NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
                }
            }
        }
        return true;
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** Host: every entity in the level, in insertion order. */
    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.isRemoved()) {
                players.add(player);
            }
        }
        return players;
    }

    /** Host: the players that receive updates about the entity (every player in this level but itself). */
    public List<ServerPlayer> getPlayersTracking(Entity entity) {
        List<ServerPlayer> tracking = players();
        tracking.remove(entity);
        return tracking;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        // Every live player in the level counts, whatever its distance, whereas Minecraft counts
        // only the players close enough to be sent the particles.
        return players().size();
    }

    public List<Particle> particles() {
        return particles;
    }
}
