// Stand-in for Minecraft's EntityArgument: reads @s, @p, @a, @e, a player name or an entity UUID.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.world.entity.Entity;

import java.util.Collection;
import java.util.List;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    public static EntityArgument entities() {
        return new EntityArgument();
    }

    public static Collection<? extends Entity> getEntities(final CommandContext<CommandSourceStack> context,
                                                           final String name) throws CommandSyntaxException {
        final List<Entity> entities = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (entities.isEmpty()) {
            throw CommandSyntaxException.of("No entity was found");
        }
        return entities;
    }

    @Override
    public EntitySelector parse(final StringReader reader) throws CommandSyntaxException {
        final int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            final char type = reader.canRead() ? reader.read() : 0;
            // Only s, p, a and e are accepted here, and no bracketed filters are read, unlike
            // vanilla, which also takes @r and options such as [type=...].
            if ("spae".indexOf(type) < 0) {
                reader.setCursor(start);
                throw CommandSyntaxException.of("Unknown selector type '" + reader.getRemaining().split(" ")[0] + "'");
            }
            return new EntitySelector(type, null);
        }
        final String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw CommandSyntaxException.of("Invalid name or UUID");
        }
        return new EntitySelector((char) 0, name);
    }
}
