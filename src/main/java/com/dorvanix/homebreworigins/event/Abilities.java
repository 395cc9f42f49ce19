/*
 * Dispatches a voluntary ability id to its server-side implementation and reports whether it took
 * effect. Each ability reads its own tuning keys through param and falls back to built-in defaults
 * when a key is absent. Boulder roll and vengeful glare run here, while fog cloud and march the
 * mines hand off to FogClouds and MarchManager and report success unconditionally. When vengeful
 * glare fails, the player also gets an action-bar message naming the reason.
 */
package com.dorvanix.homebreworigins.event;

import com.dorvanix.homebreworigins.condition.ConditionKind;
import com.dorvanix.homebreworigins.condition.ConditionTracker;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/** Executes the custom voluntary abilities granted to players, server-side. */
public final class Abilities {
    private Abilities() {}

    /** Runs the ability; {@code false} means it couldn't. The params tune its
     *  numbers. Unknown ability ids do nothing. */
    public static boolean execute(String ability, ServerPlayer player, Map<String, Double> params) {
        return switch (ability) {
            case "vengeful_glare" -> vengefulGlare(player, params);
            case "boulder_roll" -> boulderRoll(player, params);
            case "fog_cloud" -> {
                // Duration values are truncated toward zero by the int cast, so 150.7 becomes 150
                // ticks; radius and reach pass through as doubles.
                FogClouds.start(player, param(params, "radius", 6), (int) param(params, "duration_ticks", 200),
                        param(params, "reach", 3));
                yield true;
            }
            case "march_the_mines" -> {
                MarchManager.start(player, (int) param(params, "duration_ticks", 100));
                yield true;
            }
            default -> false;
        };
    }

    /**
     * The fallback is used only when the key is absent or mapped to null; a stored 0.0 is returned
     * as is and can switch a number off.
     */
    private static double param(Map<String, Double> params, String key, double fallback) {
        Double value = params.get(key);
        return value == null ? fallback : value;
    }

    /** Sends a short action-bar status line back to the player using the given
     *  translation key. */
    private static void say(ServerPlayer player, String key) {
        player.sendSystemMessage(Component.translatable(key).withStyle(ChatFormatting.YELLOW), true);
    }

    /**
     * Boss-tagged and stun-immune entity types are never shoved by boulder roll.
     */
    private static boolean isBoss(Entity entity) {
        return entity.getType().is(Tags.EntityTypes.BOSSES)
                || entity.getType().is(HomebrewEffects.STUN_IMMUNE);
    }

    private static boolean boulderRoll(ServerPlayer player, Map<String, Double> params) {
        ServerLevel level = (ServerLevel) player.level();
        Vec3 look = player.getLookAngle();
        Vec3 dir = new Vec3(look.x, 0, look.z);
        // The push uses only the horizontal part of the look vector. Looking straight up or down
        // gives a vector like (0,-1,0), whose horizontal part has length 0, so the ability fails
        // instead of normalizing a zero vector.
        if (dir.lengthSqr() < 1e-4) return false;
        dir = dir.normalize();
        double reach = param(params, "reach", 2.5);
        double mobKnock = param(params, "mob_knockback", 1.6);
        double playerKnock = param(params, "player_knockback", 0.8);

        // The search box is the player's hitbox swept reach blocks along dir, then grown by 0.6 on
        // every side. With the default 2.5, it extends about 3.1 blocks past the player's front
        // face.
        AABB path = player.getBoundingBox().expandTowards(dir.scale(reach)).inflate(0.6);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, path, e -> e != player && e.isAlive())) {
            // The size limits scale with the user. A player 1.8 tall and 0.6 wide skips anything
            // taller than 2.7 or wider than 1.5.
            if (isBoss(e) || e.getBbHeight() > player.getBbHeight() * 1.5f || e.getBbWidth() > player.getBbWidth() * 2.5f) {
                continue;
            }
            Vec3 toEntity = e.position().subtract(player.position()).multiply(1, 0, 1);
            // Only entities roughly in front are pushed: a dot product below 0.2 means more than
            // about 78 degrees off the facing direction. An entity at the player's exact
            // horizontal position skips this test and is pushed.
            if (toEntity.lengthSqr() > 1e-4 && toEntity.normalize().dot(dir) < 0.2) continue;
            double power = e instanceof ServerPlayer ? playerKnock : mobKnock;
            // The target's velocity is replaced, not added to. Setting hurtMarked makes the server
            // send the new motion to clients.
            e.setDeltaMovement(dir.x * power, 0.45, dir.z * power);
            e.hurtMarked = true;
        }
        // A small forward lunge for the player.
        player.setDeltaMovement(dir.x * param(params, "lunge", 0.55), Math.max(player.getDeltaMovement().y, 0.1), dir.z * param(params, "lunge", 0.55));
        player.hurtMarked = true;
        level.sendParticles(ParticleTypes.POOF, player.getX(), player.getY(0.1), player.getZ(), 14, 0.4, 0.1, 0.4, 0.05);
        level.playSound(null, player.blockPosition(), SoundEvents.IRON_GOLEM_ATTACK, SoundSource.PLAYERS, 0.9f, 0.7f);
        return true;
    }

    /**
     * Each of the four checks fails with its own message and no stun. These checks are: a mark
     * exists, its target is a living entity loaded in this level, the target is within reach
     * (default 9 blocks), and the stun is accepted.
     */
    private static boolean vengefulGlare(ServerPlayer player, Map<String, Double> params) {
        FeatureEvents.Mark mark = FeatureEvents.markOf(player);
        if (mark == null) {
            say(player, "text.homebreworigins.msg.no_marked_foe");
            return false;
        }
        ServerLevel level = (ServerLevel) player.level();
        Entity entity = level.getEntity(mark.target());
        if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
            say(player, "text.homebreworigins.msg.no_marked_foe");
            return false;
        }
        if (target.distanceTo(player) > param(params, "reach", 9)) {
            say(player, "text.homebreworigins.msg.marked_foe_too_far");
            return false;
        }
        // Players are stunned for less time than mobs by default: 40 ticks versus 100.
        int ticks = (int) (target instanceof ServerPlayer ? param(params, "player_ticks", 40) : param(params, "mob_ticks", 100));
        boolean stunned = ConditionTracker.apply(target, player, ConditionKind.STUNNED, ticks, false);
        if (!stunned) {
            say(player, "text.homebreworigins.msg.cannot_be_stunned");
            return false;
        }
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, target.getX(), target.getY(1), target.getZ(),
                20, 0.2, 0.4, 0.2, 0.01);
        level.playSound(null, target.blockPosition(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.PLAYERS, 0.6f, 1.6f);
        return true;
    }
}
