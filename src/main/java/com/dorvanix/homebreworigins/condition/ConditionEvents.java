/*
 * Static event handlers that enforce stun and charm on the server side of ConditionTracker.
 * Stunned players have attacks, item use and block or entity interactions cancelled, stunned
 * attackers deal no damage, and a charmed entity may not hurt or target its charmer. Damage can
 * break a charm, and effect removal or expiry is handed to ConditionTracker.finish, which starts a
 * player's immunity window. Death and leaving a level drop tracking, each server tick drives
 * ConditionTracker and LureTracker, and server stop clears both. Charmer rules need the entry
 * recorded by ConditionTracker.apply, so a charm effect added by other means protects no one.
 */
package com.dorvanix.homebreworigins.condition;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ConditionEvents {

    private ConditionEvents() {}

    /**
     * Only the effect is checked, not the tracker map, so a stun added without
     * ConditionTracker.apply still blocks actions.
     */
    private static boolean stunned(Player player) {
        return player.hasEffect(HomebrewEffects.STUNNED);
    }

    public static void onAttack(AttackEntityEvent event) {
        if (stunned(event.getEntity())) event.setCanceled(true);
    }

    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (stunned(event.getEntity())) event.setCanceled(true);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (stunned(event.getEntity())) event.setCanceled(true);
    }

    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (stunned(event.getEntity())) event.setCanceled(true);
    }

    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (stunned(event.getEntity())) event.setCanceled(true);
    }

    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (stunned(event.getEntity())) event.setCanceled(true);
    }

    /**
     * Covers every living entity, not only players.
     */
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity().hasEffect(HomebrewEffects.STUNNED)) event.setCanceled(true);
    }

    // A stunned attacker deals no damage; a charmed attacker cannot harm its charmer or the charmer's pets.
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // getEntity is the responsible entity rather than the direct one, so an arrow from a
        // stunned archer is cancelled as well.
        Entity attacker = event.getSource().getEntity();
        if (!(attacker instanceof LivingEntity living)) return;
        if (living.hasEffect(HomebrewEffects.STUNNED)) {
            event.setCanceled(true);
            return;
        }
        if (!living.hasEffect(HomebrewEffects.CHARMED)) return;
        ConditionTracker.Entry entry = ConditionTracker.entry(living, ConditionKind.CHARMED);
        // An untracked charm, or one recorded with no source, gives no protection.
        if (entry == null || entry.source() == null) return;
        if (onCharmerSide(event.getEntity(), entry.source())) event.setCanceled(true);
    }

    private static boolean onCharmerSide(LivingEntity victim, UUID charmer) {
        if (victim.getUUID().equals(charmer)) return true;
        // getOwnerUUID may be null, which charmer.equals treats as no match.
        return victim instanceof OwnableEntity ownable && charmer.equals(ownable.getOwnerUUID());
    }

    // Damage from the charmer breaks the charm; any other damage breaks it on a coin flip.
    public static void onDamaged(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        // Tracker entries are only recorded in a ServerLevel, so client-side events have nothing
        // to end.
        if (!(victim.level() instanceof ServerLevel)) return;
        // Damage reduced to zero never breaks the charm.
        if (event.getNewDamage() <= 0.0F || !victim.hasEffect(HomebrewEffects.CHARMED)) return;
        ConditionTracker.Entry entry = ConditionTracker.entry(victim, ConditionKind.CHARMED);
        if (entry == null) return;
        Entity attacker = event.getSource().getEntity();
        // A null entry.source never equals the attacker's UUID, so such a charm falls through to
        // the coin flip.
        if (attacker != null && attacker.getUUID().equals(entry.source())) {
            ConditionTracker.end(victim, ConditionKind.CHARMED);
        } else if (victim.getRandom().nextBoolean()) {
            ConditionTracker.end(victim, ConditionKind.CHARMED);
        }
    }

    // A charmed mob cannot target its charmer.
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Clearing a target to null is always allowed.
        if (!(event.getEntity() instanceof Mob mob) || event.getNewAboutToBeSetTarget() == null) return;
        if (!mob.hasEffect(HomebrewEffects.CHARMED)) return;
        ConditionTracker.Entry entry = ConditionTracker.entry(mob, ConditionKind.CHARMED);
        // Works with ConditionTracker.tick, which clears a target that was already set to the
        // charmer.
        if (entry != null && event.getNewAboutToBeSetTarget().getUUID().equals(entry.source())) {
            event.setCanceled(true);
        }
    }

    // Stops tracking and grants immunity when the effect is removed or expires.
    public static void onEffectRemove(MobEffectEvent.Remove event) {
        finishFor(event.getEntity(), event.getEffect().value());
    }

    public static void onEffectExpired(MobEffectEvent.Expired event) {
        MobEffectInstance instance = event.getEffectInstance();
        // The expired event's instance is checked for null before use.
        if (instance != null) finishFor(event.getEntity(), instance.getEffect().value());
    }

    private static void finishFor(LivingEntity entity, MobEffect effect) {
        if (!(entity.level() instanceof ServerLevel)) return;
        // Both removal and expiry grant immunity; finish does nothing once the entry is gone, so a
        // second call for the same end grants nothing more.
        if (effect == HomebrewEffects.STUNNED.get()) ConditionTracker.finish(entity, ConditionKind.STUNNED, true);
        else if (effect == HomebrewEffects.CHARMED.get()) ConditionTracker.finish(entity, ConditionKind.CHARMED, true);
    }

    public static void onDeath(LivingDeathEvent event) {
        // forget grants no immunity of its own.
        ConditionTracker.forget(event.getEntity());
    }

    public static void onLeaveLevel(EntityLeaveLevelEvent event) {
        // Entries hold the entity object itself, so they are dropped as soon as it leaves a server
        // level.
        if (event.getEntity() instanceof LivingEntity living && !event.getLevel().isClientSide()) {
            ConditionTracker.forget(living);
        }
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick after the levels have ticked.
        ConditionTracker.tick();
        LureTracker.tick();
    }

    public static void onServerStopped(ServerStoppedEvent event) {
        // The maps are static and outlive one server in the same JVM, so clearing stops entries
        // and immunity times from leaking into the next session.
        ConditionTracker.clearAll();
        LureTracker.clear();
    }
}
