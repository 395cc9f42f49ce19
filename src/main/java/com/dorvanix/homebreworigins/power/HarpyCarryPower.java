/*
 * Toggles carrying another player. If the caster already has passengers, all of them are
 * dismounted and the activation succeeds. Otherwise the caster must not be riding anything, a
 * player must be found along the caster's line of sight within range, and that player must be
 * crouching and neither riding nor carrying anyone. Only then is the target mounted on the caster.
 * Each failed check sends an action-bar message and returns false.
 */
package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.power.builtin.base.AbstractActivePower;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Harpy Carry: an active power that toggles carrying another player as a passenger.
 * If not carrying anyone, finds the nearest sneaking player the caster is looking at within range
 * and startRiding(caster, force=true). If already carrying, stopRiding for all passengers.
 */
public class HarpyCarryPower extends AbstractActivePower<HarpyCarryPower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    protected boolean execute(ServerPlayer player, Config config) {
        // 1. Release carried players.
        if (!player.getPassengers().isEmpty()) {
            // The passenger list is copied first because stopRiding removes each passenger from
            // the live list, which would disturb direct iteration. This releases every passenger,
            // whether or not it is a player.
            for (Entity passenger : List.copyOf(player.getPassengers())) {
                passenger.stopRiding();
            }
            player.sendSystemMessage(
                    Component.translatable("text.homebreworigins.harpy.carry_released").withStyle(ChatFormatting.GRAY),
                    true
            );
            return true;
        }

        // A caster who is already riding something cannot pick anyone up.
        if (player.isPassenger()) {
            player.sendSystemMessage(
                    Component.translatable("text.homebreworigins.harpy.carry_being_carried").withStyle(ChatFormatting.RED),
                    true
            );
            return false;
        }

        // 2. Find nearest player in look direction.
        ServerPlayer target = getTargetPlayer(player, config.range());
        if (target == null) {
            player.sendSystemMessage(
                    Component.translatable("text.homebreworigins.harpy.carry_no_target").withStyle(ChatFormatting.YELLOW),
                    true
            );
            return false;
        }

        // 3. Target must be sneaking.
        if (!target.isCrouching()) {
            player.sendSystemMessage(
                    Component.translatable("text.homebreworigins.harpy.carry_needs_sneak").withStyle(ChatFormatting.YELLOW),
                    true
            );
            return false;
        }

        // 4. Start riding.
        if (target.isPassenger() || !target.getPassengers().isEmpty()) {
            player.sendSystemMessage(
                    Component.translatable("text.homebreworigins.harpy.carry_unavailable").withStyle(ChatFormatting.RED),
                    true
            );
            return false;
        }

        // The forced mount skips the usual mounting checks, so the checks above are what keep the
        // target's state valid.
        target.startRiding(player, true);
        player.sendSystemMessage(
                Component.translatable("text.homebreworigins.harpy.carry_start_carrier").withStyle(ChatFormatting.GREEN),
                true
        );
        target.sendSystemMessage(
                Component.translatable("text.homebreworigins.harpy.carry_start_target").withStyle(ChatFormatting.GREEN),
                true
        );
        return true;
    }

    /** Raycast with an expanding AABB to find the nearest player entity the caster is looking at. */
    private static ServerPlayer getTargetPlayer(ServerPlayer player, double range) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 endPos = eyePos.add(look.scale(range));
        // The box covers the caster and the whole look path out to range, grown by one block, to
        // collect candidates before the precise test below.
        AABB searchBox = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0);

        // Starting from range squared keeps only hits within range. With range 5.0, a hit's
        // squared distance must be under 25.
        double closestDist = range * range;
        ServerPlayer closest = null;
        // Candidates are other living server players; the caster is excluded both by the first
        // argument and by the filter.
        for (Entity entity : player.level().getEntities(player, searchBox, e -> e instanceof ServerPlayer sp && sp != player && sp.isAlive())) {
            // Each candidate's box is grown by its pick radius. clip then tests whether the
            // eye-to-endPos segment passes through it and returns the entry point if so.
            AABB entityBB = entity.getBoundingBox().inflate(entity.getPickRadius());
            Optional<Vec3> hitVec = entityBB.clip(eyePos, endPos);
            if (hitVec.isPresent()) {
                double dist = eyePos.distanceToSqr(hitVec.get());
                // The strict comparison keeps the earlier candidate when two are at equal
                // distance.
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = (ServerPlayer) entity;
                }
            }
        }
        // Returns null when the look line crosses no candidate's box.
        return closest;
    }

    public record Config(
            String type,
            double range,
            int cooldownTicks,
            int hungerCost,
            String cooldownIcon,
            boolean cooldownCountdown,
            boolean alwaysShowIcon
    ) implements AbstractActivePower.Config {

        /**
         * range defaults to 5 blocks, and the cooldown defaults to 300 ticks.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.DOUBLE.optionalFieldOf("range", 5.0).forGetter(Config::range),
                Codec.INT.optionalFieldOf("cooldown_ticks", 300).forGetter(Config::cooldownTicks),
                Codec.INT.optionalFieldOf("hunger_cost", 0).forGetter(Config::hungerCost),
                Codec.STRING.optionalFieldOf("cooldown_icon", "").forGetter(Config::cooldownIcon),
                Codec.BOOL.optionalFieldOf("cooldown_countdown", true).forGetter(Config::cooldownCountdown),
                Codec.BOOL.optionalFieldOf("always_show_icon", false).forGetter(Config::alwaysShowIcon)
        ).apply(inst, Config::new));
    }
}
