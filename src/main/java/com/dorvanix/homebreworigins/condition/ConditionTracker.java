/*
 * Holds server-side state for stun and charm: one map per kind from entity UUID to an Entry, plus
 * per-player immunity expiry times. apply adds the effect and records an entry only if the effect
 * sticks; end and finish drop the entry and start a player's immunity. tick, driven once per
 * server tick, prunes entries whose entity died, was removed or lost the effect, halts stunned
 * mobs' pathing, keeps charmed mobs off their charmer and moves pulled targets toward it. The
 * effect on the entity decides whether a condition is active; the maps only add source and pull
 * data.
 */
package com.dorvanix.homebreworigins.condition;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;
import com.dorvanix.homebreworigins.config.HomebrewCommonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class ConditionTracker {

    /**
     * Origin layer read from the NeoOrigins attachment to find a player's origin.
     */
    private static final ResourceLocation ORIGIN_LAYER = ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");

    /**
     * A pull ends after 100 ticks, when the target comes within 2 blocks of the charmer, or when
     * it is more than 14 away.
     */
    private static final int PULL_MAX_TICKS = 100;
    private static final double PULL_END_NEAR = 2.0;
    private static final double PULL_END_FAR = 14.0;
    /**
     * Each tick the velocity moves 10% of the way toward a 0.15-per-tick aim; from rest the
     * horizontal speed goes 0.015, then 0.0285, rising toward 0.15.
     */
    private static final double PULL_SPEED = 0.15;
    private static final double PULL_BLEND = 0.1;

    public static final class Entry {
        final LivingEntity target;
        final UUID source;
        final boolean pull;
        final long startTick;
        /**
         * Packed block position of the last hazard tile rolled for; MIN_VALUE means none yet, so
         * each new hazard tile gets exactly one coin flip.
         */
        long lastHazard = Long.MIN_VALUE;

        Entry(LivingEntity target, UUID source, boolean pull, long startTick) {
            this.target = target;
            this.source = source;
            this.pull = pull;
            this.startTick = startTick;
        }

        public UUID source() {
            return source;
        }
    }

    private static final Map<UUID, Entry> STUNNED = new HashMap<>();
    private static final Map<UUID, Entry> CHARMED = new HashMap<>();
    /**
     * Game time at which immunity ends, keyed by immuneKey; entries stay after expiry until
     * clearAll, and an expired time simply fails the comparison in apply.
     */
    private static final Map<String, Long> IMMUNE_UNTIL = new HashMap<>();

    private ConditionTracker() {}

    private static Map<UUID, Entry> map(ConditionKind kind) {
        return kind == ConditionKind.STUNNED ? STUNNED : CHARMED;
    }

    public static Entry entry(LivingEntity entity, ConditionKind kind) {
        return map(kind).get(entity.getUUID());
    }

    /**
     * Checks the effect, not the map, so this is true even for an effect added without apply.
     */
    public static boolean has(LivingEntity entity, ConditionKind kind) {
        return entity.hasEffect(kind.effect());
    }

    public static boolean apply(LivingEntity target, Entity source, ConditionKind kind, int ticks, boolean pull) {
        return apply(target, source, kind, ticks, pull, false);
    }

    public static boolean apply(LivingEntity target, Entity source, ConditionKind kind, int ticks, boolean pull, boolean humanoidOnly) {
        if (!(target.level() instanceof ServerLevel level)) return false;
        // With humanoidOnly, self-application is refused for either kind; without it, only charm
        // refuses it, so a stun on oneself is allowed.
        if (humanoidOnly && target == source) return false;
        if (!target.isAlive() || ticks <= 0) return false;
        if (kind == ConditionKind.STUNNED && target.getType().is(HomebrewEffects.STUN_IMMUNE)) return false;
        // Charm needs a living source and cannot target the source itself.
        if (kind == ConditionKind.CHARMED && (!(source instanceof LivingEntity) || source == target)) return false;

        int duration = ticks;
        // Players get the config cap, e.g. 600 requested with a 100-tick cap gives 100; other
        // entities keep the requested duration.
        if (target instanceof ServerPlayer player) {
            // Global kill-switch for conditions on players.
            if (!HomebrewCommonConfig.conditionsAffectPlayers()) return false;
            if (player.isCreative() || player.isSpectator()) return false;
            // A missing key defaults to 0, so a player with no recorded immunity is never blocked
            // here.
            if (level.getGameTime() < IMMUNE_UNTIL.getOrDefault(immuneKey(player, kind), 0L)) return false;
            duration = Math.min(duration, kind == ConditionKind.STUNNED
                    ? HomebrewCommonConfig.stunnedPlayerTicks()
                    : HomebrewCommonConfig.charmedPlayerTicks());
            // Humanoid-only applications and charm pulls skip players whose origin the config
            // marks non-humanoid; a stun pull has no such check.
            if ((humanoidOnly || (kind == ConditionKind.CHARMED && pull))
                    && HomebrewCommonConfig.isNonHumanoid(originOf(player))) return false;
        }
        // Amplifier 0, not ambient, with visible particles and icon; addEffect can still refuse
        // the effect, hence the check below.
        target.addEffect(new MobEffectInstance(kind.effect(), duration, 0, false, true, true), source);
        // Only track the condition if the effect actually took hold.
        if (!target.hasEffect(kind.effect())) return false;
        // Reapplying replaces the entry, resetting source and startTick, so a pull's 100-tick
        // window restarts.
        map(kind).put(target.getUUID(),
                new Entry(target, source == null ? null : source.getUUID(), pull, level.getGameTime()));
        return true;
    }

    public static void end(LivingEntity target, ConditionKind kind) {
        if (target.hasEffect(kind.effect())) target.removeEffect(kind.effect());
        // Removing the effect can already finish the entry through the remove-event handler;
        // finish then returns early, so immunity is granted once.
        finish(target, kind, true);
    }

    public static void finish(LivingEntity target, ConditionKind kind, boolean grantImmunity) {
        Entry removed = map(kind).remove(target.getUUID());
        // An untracked condition never grants immunity.
        if (removed == null) return;
        if (grantImmunity && target instanceof ServerPlayer player) {
            int immunity = HomebrewCommonConfig.conditionImmunityTicks();
            // A configured immunity of zero or less grants none.
            if (immunity > 0) {
                IMMUNE_UNTIL.put(immuneKey(player, kind), player.level().getGameTime() + immunity);
            }
        }
    }

    /**
     * IMMUNE_UNTIL is left untouched, so a player's immunity outlasts death.
     */
    public static void forget(LivingEntity target) {
        STUNNED.remove(target.getUUID());
        CHARMED.remove(target.getUUID());
    }

    public static void clearAll() {
        STUNNED.clear();
        CHARMED.clear();
        IMMUNE_UNTIL.clear();
    }

    public static ResourceLocation originOf(ServerPlayer player) {
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        return data.getOrigin(ORIGIN_LAYER);
    }

    private static String immuneKey(ServerPlayer player, ConditionKind kind) {
        // For example "charmed:" plus the UUID, so stun and charm immunity run separately.
        return kind.id() + ":" + player.getUUID();
    }

    public static void tick() {
        if (!STUNNED.isEmpty()) {
            // Removal goes through the iterator, so the map can shrink during the loop.
            Iterator<Entry> it = STUNNED.values().iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                LivingEntity target = entry.target;
                if (!target.isAlive() || target.isRemoved() || !target.hasEffect(HomebrewEffects.STUNNED)) {
                    it.remove();
                    continue;
                }
                // Stopping navigation every tick cancels any path the mob's AI sets; players are
                // not held by this.
                if (target instanceof Mob mob) mob.getNavigation().stop();
            }
        }

        if (CHARMED.isEmpty()) return;
        // Ends are collected and run after the loop because end removes from CHARMED, which would
        // break the live iterator.
        List<LivingEntity> finished = new ArrayList<>();
        Iterator<Entry> it = CHARMED.values().iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            LivingEntity target = entry.target;
            if (!target.isAlive() || target.isRemoved() || !target.hasEffect(HomebrewEffects.CHARMED)) {
                it.remove();
                continue;
            }
            ServerLevel level = (ServerLevel) target.level();
            // The source is looked up only in the target's level, so a charmer in another
            // dimension counts as absent, which ends a pull.
            Entity source = entry.source == null ? null : level.getEntity(entry.source);
            // Clears a target already set to the charmer; onChangeTarget blocks new ones.
            if (target instanceof Mob mob && source != null && mob.getTarget() == source) mob.setTarget(null);
            if (entry.pull && pull(entry, target, source, level)) finished.add(target);
        }
        for (LivingEntity target : finished) end(target, ConditionKind.CHARMED);
    }

    /** @return true when the charm should end. */
    private static boolean pull(Entry entry, LivingEntity target, Entity source, ServerLevel level) {
        if (!(source instanceof LivingEntity charmer) || !charmer.isAlive()) return true;
        if (target instanceof ServerPlayer player && (player.isCreative() || player.isSpectator())) return true;
        long age = level.getGameTime() - entry.startTick;
        // age > 100 lets the pull run through age 100 inclusive.
        if (age > PULL_MAX_TICKS) return true;
        Vec3 toCharmer = charmer.position().subtract(target.position());
        double distance = toCharmer.length();
        // For example a distance of 1.5 or of 15 ends the charm.
        if (distance <= PULL_END_NEAR || distance > PULL_END_FAR) return true;
        if (target.isPassenger()) target.stopRiding();

        Vec3 direction = toCharmer.normalize();
        if (hazardAhead(level, target, direction)) {
            // While the target stays facing the same hazard tile it is not rolled again each tick;
            // every new hazard tile ends the charm about half the time.
            long key = BlockPos.containing(target.position().add(direction.x * 0.9, 0.0, direction.z * 0.9)).asLong();
            if (entry.lastHazard != key) {
                entry.lastHazard = key;
                if (level.random.nextBoolean()) return true;
            }
        }

        // Steer toward the charmer, hopping when blocked; hurtMarked sends the new motion to the client.
        Vec3 velocity = target.getDeltaMovement();
        Vec3 aim = direction.scale(PULL_SPEED);
        Vec3 blended = velocity.lerp(aim, PULL_BLEND);
        // 0.42 is the standard jump velocity, letting the target hop a one-block step.
        if (target.horizontalCollision && target.onGround()) blended = new Vec3(blended.x, 0.42, blended.z);
        target.setDeltaMovement(blended);
        target.hurtMarked = true;
        if (target instanceof Mob mob) {
            mob.getNavigation().stop();
            // Turns the mob's head toward the charmer at up to 30 degrees per tick on each axis.
            mob.getLookControl().setLookAt(charmer, 30F, 30F);
        }
        return false;
    }

    private static boolean hazardAhead(ServerLevel level, LivingEntity target, Vec3 direction) {
        // Probe point 0.9 blocks ahead horizontally, at foot height.
        BlockPos feet = BlockPos.containing(target.position().add(direction.x * 0.9, 0.0, direction.z * 0.9));
        // The probe block and the one below are checked for fire, campfires, magma or lava.
        for (BlockPos pos : new BlockPos[]{feet, feet.below()}) {
            BlockState state = level.getBlockState(pos);
            if (state.is(BlockTags.FIRE) || state.is(BlockTags.CAMPFIRES) || state.is(Blocks.MAGMA_BLOCK)
                    || level.getFluidState(pos).is(FluidTags.LAVA)) return true;
        }
        int drop = 0;
        BlockPos cursor = feet;
        // Counts open, fluid-free blocks straight below the probe, up to 4; air at one, two and
        // three blocks down with solid ground at four gives drop 3, a hazard, while water anywhere
        // in the column stops the count.
        while (drop < 4) {
            BlockPos below = cursor.below();
            BlockState state = level.getBlockState(below);
            if (state.blocksMotion() || !level.getFluidState(below).isEmpty()) break;
            drop++;
            cursor = below;
        }
        return drop >= 3;
    }
}
