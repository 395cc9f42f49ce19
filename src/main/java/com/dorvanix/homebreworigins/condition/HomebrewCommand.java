/*
 * Registers the /homebrew command for sources with permission level 2. Its lure branch hands a
 * position, duration and radius to LureTracker in the executor's level. Its condition branch
 * parses a condition id and applies stun or charm to each selected entity through
 * ConditionTracker.apply, in plain, pull or humanoid-only mode. The command result is the number
 * of entities the condition took hold on.
 */
package com.dorvanix.homebreworigins.condition;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class HomebrewCommand {

    /**
     * Thrown when the condition word matches no ConditionKind id.
     */
    private static final SimpleCommandExceptionType UNKNOWN_CONDITION =
            new SimpleCommandExceptionType(Component.literal("Unknown condition. Use stunned or charmed."));

    private HomebrewCommand() {}

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("homebrew")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("lure")
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .then(Commands.argument("ticks", IntegerArgumentType.integer(1, 1200))
                                        .then(Commands.argument("radius", DoubleArgumentType.doubleArg(1.0, 32.0))
                                                .executes(HomebrewCommand::lure)))))
                .then(Commands.literal("condition")
                        .then(Commands.argument("targets", EntityArgument.entities())
                                .then(Commands.argument("condition", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                                Arrays.stream(ConditionKind.values()).map(ConditionKind::id), builder))
                                        .then(Commands.argument("ticks", IntegerArgumentType.integer(1, 12000))
                                                .executes(ctx -> run(ctx, false, false))
                                                .then(Commands.literal("pull")
                                                        .executes(ctx -> run(ctx, true, false)))
                                                .then(Commands.literal("humanoid")
                                                        .executes(ctx -> run(ctx, false, true))))))));
    }

    private static int lure(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Vec3 pos = Vec3Argument.getVec3(ctx, "pos");
        int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
        double radius = DoubleArgumentType.getDouble(ctx, "radius");
        // The lure goes into the level of the command source; the command always reports 1.
        LureTracker.add(ctx.getSource().getLevel(), pos, ticks, radius);
        return 1;
    }

    private static int run(CommandContext<CommandSourceStack> ctx, boolean pull, boolean humanoidOnly)
            throws CommandSyntaxException {
        ConditionKind kind = ConditionKind.byId(StringArgumentType.getString(ctx, "condition"));
        if (kind == null) throw UNKNOWN_CONDITION.create();
        int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
        Collection<? extends Entity> targets = EntityArgument.getEntities(ctx, "targets");
        // With no entity source, such as the server console, a stun still applies, but apply
        // refuses a charm, so a console charm reports 0.
        Entity source = ctx.getSource().getEntity();
        int applied = 0;
        for (Entity entity : targets) {
            // Non-living targets are skipped; e.g. three selected entities, one of them a creative
            // player, give a result of 2.
            if (entity instanceof LivingEntity living
                    && ConditionTracker.apply(living, source, kind, ticks, pull, humanoidOnly)) applied++;
        }
        return applied;
    }
}
