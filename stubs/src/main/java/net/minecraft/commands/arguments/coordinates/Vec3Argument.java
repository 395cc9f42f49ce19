// Stand-in for Minecraft's Vec3Argument: reads `x y z`, each absolute or `~`/`~n` relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Reads three space-separated coordinates, each a number, ~ or ~n, and resolves relative ones
 * against the source position. Unlike Minecraft, ^ local coordinates are not read, and whole
 * absolute x and z values are not centred by adding 0.5.
 */
public class Vec3Argument implements ArgumentType<Coordinates> {
    private Vec3Argument() {
    }

    public static Vec3Argument vec3() {
        return new Vec3Argument();
    }

    public static Vec3 getVec3(final CommandContext<CommandSourceStack> context, final String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(final StringReader reader) throws CommandSyntaxException {
        final int start = reader.getCursor();
        final double[] values = new double[3];
        final boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw CommandSyntaxException.of("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                relative[i] = true;
                if (reader.canRead() && reader.peek() != ' ') {
                    values[i] = reader.readDouble();
                }
            } else {
                values[i] = reader.readDouble();
            }
        }
        return new WorldCoordinates(values, relative);
    }

    private record WorldCoordinates(double[] values, boolean[] relative) implements Coordinates {
        @Override
        public Vec3 getPosition(final CommandSourceStack source) {
            final Vec3 origin = source.getPosition();
            return new Vec3(
                    relative[0] ? origin.x + values[0] : values[0],
                    relative[1] ? origin.y + values[1] : values[1],
                    relative[2] ? origin.z + values[2] : values[2]);
        }
    }
}
