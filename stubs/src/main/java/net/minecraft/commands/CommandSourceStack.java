// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission; records replies.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Holds a command's entity, position, level and permission; replies are only appended to a list,
 * and sendSuccess ignores allowLogging, unlike Minecraft, which sends them and may broadcast
 * successes.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(final Entity entity, final Vec3 position, final ServerLevel level,
                              final int permissionLevel) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public boolean hasPermission(final int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(final Supplier<Component> message, final boolean allowLogging) {
        messages.add(message.get());
    }

    public void sendFailure(final Component message) {
        messages.add(message);
    }

    /** Host: every line sent back to this source, in order. */
    public List<Component> messages() {
        return messages;
    }
}
