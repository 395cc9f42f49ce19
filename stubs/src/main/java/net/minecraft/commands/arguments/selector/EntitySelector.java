// Stand-in for Minecraft's EntitySelector: a parsed @s/@p/@a/@e, player name or UUID, resolved against a source.
package net.minecraft.commands.arguments.selector;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class EntitySelector {
    private final char type;
    private final String playerName;

    /** type is 's', 'p', 'a' or 'e' for a selector, or 0 with a player name. */
    public EntitySelector(final char type, final String playerName) {
        this.type = type;
        this.playerName = playerName;
    }

    public List<Entity> findEntities(final CommandSourceStack source) {
        final List<Entity> found = new ArrayList<>();
        final List<ServerPlayer> players = source.getServer().getPlayerList().getPlayers();
        switch (type) {
            case 's' -> {
                if (source.getEntity() != null) {
                    found.add(source.getEntity());
                }
            }
            case 'a' -> found.addAll(players);
            case 'e' -> {
                for (final ServerLevel level : source.getServer().getAllLevels()) {
                    for (final Entity entity : level.getAllEntities()) {
                        if (entity.isAlive()) {
                            found.add(entity);
                        }
                    }
                }
            }
            case 'p' -> {
                final Vec3 from = source.getPosition();
                ServerPlayer nearest = null;
                for (final ServerPlayer player : players) {
                    if (player.isAlive() && player.level() == source.getLevel() && (nearest == null
                            || player.position().distanceToSqr(from) < nearest.position().distanceToSqr(from))) {
                        nearest = player;
                    }
                }
                if (nearest != null) {
                    found.add(nearest);
                }
            }
            // Unlike vanilla, which treats a string that parses as a UUID only as a UUID, this
            // stub checks it against entity UUIDs and player names both and adds every match.
            default -> {
                // A UUID names any entity in any level, as in vanilla.
                for (final ServerLevel level : source.getServer().getAllLevels()) {
                    for (final Entity entity : level.getAllEntities()) {
                        // Matching is against the canonical UUID text, so other spellings that
                        // UUID.fromString would accept find nothing here.
                        if (entity.getUUID().toString().equalsIgnoreCase(playerName)) {
                            found.add(entity);
                        }
                    }
                }
                for (final ServerPlayer player : players) {
                    if (player.getGameProfile().getName().equalsIgnoreCase(playerName)) {
                        found.add(player);
                    }
                }
            }
        }
        return found;
    }

    @Override
    public String toString() {
        return type == 0 ? playerName : "@" + type;
    }
}
