package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.service.ActiveOriginService;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Faerie Fire: outlines living entities around an impact point with the
 * {@code faerie_fire} marker effect plus vanilla glowing, strips their
 * invisibility and blocks new invisibility while the marker lasts.
 */
public final class FaerieFireHandler {
    private FaerieFireHandler() {}

    /** Power ids that halve the outline duration on players. */
    private static final Set<String> MAGIC_RESISTANT_POWERS = Set.of(
            "homebreworigins:nalfeshnee/magic_resistance",
            "homebreworigins:orc/pervasive_superstition");

    /** Who is currently outlined, per caster, so a new cast can clear the
     *  previous cast's outlines. */
    private static final Map<UUID, List<UUID>> OUTLINED = new HashMap<>();

    /** Whether the entity currently carries the Faerie Fire marker. */
    public static boolean isOutlined(LivingEntity entity) {
        return entity.hasEffect(HomebrewEffects.FAERIE_FIRE);
    }

    /** Outlines every living entity near {@code impact} except the caster,
     *  replacing the caster's previous outlines. */
    public static void cast(ServerPlayer caster, Vec3 impact, double radius, int baseSeconds) {
        ServerLevel level = (ServerLevel) caster.level();
        // Clearing comes first. Clearing afterwards would strip the fresh effects from entities
        // hit by both casts.
        clearPrevious(level, caster.getUUID());
        List<UUID> affected = new ArrayList<>();
        // The cube is filtered by distance from each entity's mid-height to the impact, allowing
        // the entity's width extra. With radius 4 and width 0.6, the limit is 4.6.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(impact, impact).inflate(radius),
                e -> e != caster && e.isAlive() && e.position()
                        .add(0, e.getBbHeight() / 2.0F, 0).distanceTo(impact) <= radius + e.getBbWidth())) {
            int ticks = durationTicks(target, baseSeconds);
            // Existing invisibility is removed here. The marker added next makes
            // onEffectApplicable block any new one.
            stripInvisibility(target);
            target.addEffect(new MobEffectInstance(HomebrewEffects.FAERIE_FIRE, ticks, 0, false, true, true));
            // the vanilla highlight rides along so other renderers see the same outline
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false, false));
            affected.add(target.getUUID());
        }
        if (!affected.isEmpty()) OUTLINED.put(caster.getUUID(), affected);
    }

    /** Outlined entities cannot gain invisibility. */
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!isOutlined(event.getEntity())) return;
        if (isInvisibility(event.getEffectInstance().getEffect())) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /** Drops the logged-out caster's entry; the effects themselves simply elapse. */
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // If the caster returns, their next cast no longer clears these old outlines.
        OUTLINED.remove(event.getEntity().getUUID());
    }

    private static void clearPrevious(ServerLevel level, UUID caster) {
        List<UUID> previous = OUTLINED.remove(caster);
        if (previous == null) return;
        for (UUID id : previous) {
            // Entities not found in this level, such as unloaded ones or those in another
            // dimension, keep their effects until they elapse.
            Entity entity = level.getEntity(id);
            if (entity instanceof LivingEntity living) {
                living.removeEffect(HomebrewEffects.FAERIE_FIRE);
                // This removes glowing from any source, not only from this cast.
                living.removeEffect(MobEffects.GLOWING);
            }
        }
    }

    /** Magic-resistant players are outlined for half the time. */
    private static int durationTicks(LivingEntity target, int baseSeconds) {
        // 20 ticks per second: 10 seconds is 200 ticks, halved to 100. Odd tick counts round down.
        int ticks = baseSeconds * 20;
        if (target instanceof ServerPlayer player && resistsMagic(player)) ticks /= 2;
        return ticks;
    }

    private static boolean resistsMagic(ServerPlayer player) {
        for (var holder : ActiveOriginService.allPowers(player)) {
            if (MAGIC_RESISTANT_POWERS.contains(holder.id().toString())) return true;
        }
        return false;
    }

    private static void stripInvisibility(LivingEntity target) {
        // Effects are collected first and removed afterwards, so the active-effect collection is
        // not changed while being iterated.
        List<Holder<MobEffect>> toRemove = new ArrayList<>();
        for (MobEffectInstance instance : target.getActiveEffects()) {
            if (isInvisibility(instance.getEffect())) toRemove.add(instance.getEffect());
        }
        for (Holder<MobEffect> effect : toRemove) target.removeEffect(effect);
    }

    private static boolean isInvisibility(Holder<MobEffect> effect) {
        var key = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        // Any effect in any namespace whose path contains "invisib" counts.
        return key != null && key.getPath().contains("invisib");
    }
}
