package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.power.builtin.ResourcePower;
import com.dorvanix.homebreworigins.power.FeaturePower;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Combat + survival hooks. All behaviour is gated on {@link FeaturePower}
 * capabilities (via {@link Features}), so the events are no-ops for everyone but
 * holders — this class carries no state except small in-memory maps of
 * trigger state (crit tick, cooldowns, the Vengeful {@link Mark}, the Avenge
 * bonus window), all keyed by player UUID and cleared on logout.
 *
 * <p>Parameters arrive as {@code double} from {@link FeaturePower.Config#param};
 * they are cast to {@code float} on use.
 */
public final class FeatureEvents {
    private FeatureEvents() {}

    // -------------------------------------------------------------------
    // Re-entry guard for the superstition effect-duration reduction.
    //
    // We cancel a harmful MobEffectInstance and re-apply a shortened copy,
    // which re-fires MobEffectEvent.Applicable; we must not recurse on our own
    // re-add. Per-thread.
    // -------------------------------------------------------------------
    private static final ThreadLocal<Boolean> REAPPLYING = ThreadLocal.withInitial(() -> false);

    // -------------------------------------------------------------------
    // Trigger state. All keyed by player UUID, cleared on logout.
    // Being in-memory, it is lost on a server restart (cooldowns reset, a live
    // Avenge/Vengeful window lapses).
    // -------------------------------------------------------------------
    private static final Map<UUID, Long> CRIT_TICK = new HashMap<>();
    /**
     * Each *_NEXT map holds the first world tick at which that trigger may fire again; a missing
     * entry reads as 0, meaning ready.
     */
    private static final Map<UUID, Long> COLLAPSE_NEXT = new HashMap<>();
    private static final Map<UUID, Long> CRINGE_NEXT = new HashMap<>();
    /**
     * Last tick, inclusive, of the open orc_superstition window.
     */
    private static final Map<UUID, Long> ORC_WINDOW_END = new HashMap<>();
    private static final Map<UUID, Long> ORC_NEXT = new HashMap<>();
    /**
     * Last tick, inclusive, on which the armed Avenge bonus can still be spent.
     */
    private static final Map<UUID, Long> AVENGE_ARMED = new HashMap<>();
    private static final Map<UUID, Long> AVENGE_NEXT = new HashMap<>();
    private static final Map<UUID, Long> STRIKE_NEXT = new HashMap<>();
    private static final Map<UUID, Mark> MARKS = new HashMap<>();

    /** Vengeful mark: target uuid and expiry world-tick. */
    public record Mark(UUID target, long expires) {}

    /** The live Vengeful mark on {@code owner}, or null if none/expired. */
    public static Mark markOf(ServerPlayer owner) {
        Mark m = MARKS.get(owner.getUUID());
        // A mark is still live on its expiry tick itself, matching the now <= expires test in
        // attackerSide.
        if (m == null || m.expires() < owner.level().getGameTime()) return null;
        return m;
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Any new per-player map must also be cleared here, or its entries outlive the session.
        CRIT_TICK.remove(id); COLLAPSE_NEXT.remove(id); CRINGE_NEXT.remove(id);
        ORC_WINDOW_END.remove(id); ORC_NEXT.remove(id);
        AVENGE_ARMED.remove(id); AVENGE_NEXT.remove(id);
        STRIKE_NEXT.remove(id); MARKS.remove(id);
    }

    // =====================================================================
    // stone_bones — chance to resist a crit.
    // collapse — resist a crit, on its own cooldown.
    // =====================================================================
    public static void onCriticalHit(CriticalHitEvent event) {
        if (!(event.getTarget() instanceof ServerPlayer player)) return;

        // Only genuine crits matter.
        if (!event.isCriticalHit()) return;

        long now = player.level().getGameTime();

        // stone_bones is a per-hit coin flip; a crit we "resist" is cancelled
        // outright so it deals no bonus damage.
        FeaturePower.Config stoneBones = Features.get(player, "stone_bones");
        // stone_bones is tried first. When it succeeds, collapse keeps its cooldown and no crit
        // tick is recorded, so Cringe never sees a resisted crit.
        if (stoneBones != null
                && player.getRandom().nextDouble() < stoneBones.param("chance", 0.5)) {
            event.setCriticalHit(false);
            sparks(player, 6);
            return;
        }
        // collapse resists with its own cooldown.
        FeaturePower.Config collapse = Features.get(player, "collapse");
        if (collapse != null
                && now >= COLLAPSE_NEXT.getOrDefault(player.getUUID(), 0L)) {
            // Example: a resist at tick 5000 with the default 1200 allows the next one at tick
            // 6200.
            COLLAPSE_NEXT.put(player.getUUID(), now + (long) collapse.param("cooldown_ticks", 1200.0));
            event.setCriticalHit(false); // resisted
            sparks(player, 10);
            return;
        }

        // Remember the crit for Cringe.
        CRIT_TICK.put(player.getUUID(), now);
    }

    // =====================================================================
    // mundane_resilience — reduction on non-enchanted melee hits;
    // skeletal_resistance — reduction on cold/fire/lightning/projectile and
    // sword/axe hits, stacking with the mundane reduction; orc_superstition /
    // pervasive_superstition — protect from magic damage; cringe — brace
    // against big hits and crits. Mutate the live amount before damage lands.
    // =====================================================================
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Cancelled or zero-damage hits trigger neither attacker nor victim features.
        if (event.isCanceled() || event.getAmount() <= 0.0F) return;
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        Entity attackerEntity = source.getEntity();

        // --- ATTACKER offence buffs, run first so any amplification stacks
        // before the victim's resistances below. ---
        if (attackerEntity instanceof ServerPlayer att && att != victim) {
            attackerSide(event, att, victim, source);
            if (event.isCanceled()) return;
        }

        // --- victim-side reduction (player victims only) ---
        if (!(victim instanceof ServerPlayer player)) return;
        // These sources skip every victim feature, including the tracker mark and gaping_flesh.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return; // /kill, void

        long now = player.level().getGameTime();
        // `was` keeps the pre-reduction amount. The tracker's min_damage compares against it, so
        // reductions cannot stop a mark from being placed.
        float was = event.getAmount();
        float amount = was;

        // mundane_resilience: mob melee and non-enchanted player melee take a
        // fraction off (default half).
        FeaturePower.Config mundane = Features.get(player, "mundane_resilience");
        if (mundane != null && isMundaneNonArcane(source, attackerEntity)) {
            // Reductions multiply together. Example: 10 damage with mundane 0.5 and skeletal 0.85
            // becomes 10 × 0.5 × 0.85 = 4.25.
            amount *= (float) mundane.param("factor", 0.5);
        }

        // skeletal_resistance: freeze, fire, lightning, projectiles, the matching
        // irons_spellbooks magic and sword/axe melee take a fraction off —
        // stacking multiplicatively with mundane_resilience.
        FeaturePower.Config skeletal = Features.get(player, "skeletal_resistance");
        if (skeletal != null && isSkeletalHit(source, attackerEntity)) {
            amount *= (float) skeletal.param("factor", 0.85);
        }

        // orc_superstition: magic hits take a fraction off while its short
        // protection window is active.
        if (isArcaneDamage(source)) {
            // orcSuperstitionActive opens a new window as a side effect. It is reached only for
            // magic hits, so the first magic hit after the cooldown starts the window.
            FeaturePower.Config orc = Features.get(player, "orc_superstition");
            if (orc != null && orcSuperstitionActive(player, orc, now)) { amount *= (float) orc.param("factor", 0.5); }
            // pervasive_superstition: constant fraction (stacks) off every magic hit.
            FeaturePower.Config pervasive = Features.get(player, "pervasive_superstition");
            if (pervasive != null) { amount *= (float) pervasive.param("factor", 0.85); }
        }

        // cringe: when a big hit (≥ threshold, default 6 = 3 hearts) or a crit
        // lands, brace: take a fraction less and puff. On a cooldown.
        FeaturePower.Config cringe = Features.get(player, "cringe");
        if (cringe != null && now >= CRINGE_NEXT.getOrDefault(player.getUUID(), 0L)) {
            // The -100 default keeps a never-critted player from counting. Example: a crit at tick
            // 1000 still counts for damage at tick 1002.
            boolean crit = (now - CRIT_TICK.getOrDefault(player.getUUID(), -100L)) <= 2;
            // The threshold is tested on the already-reduced amount, so earlier reductions can
            // drop a hit below it.
            if (amount >= cringe.param("threshold", 6.0) || crit) {
                CRINGE_NEXT.put(player.getUUID(), now + (long) cringe.param("cooldown_ticks", 600.0));
                // The default reduction of 0.4 multiplies by 0.6; for example, 8 damage becomes
                // 4.8.
                amount *= (float) (1.0 - cringe.param("reduction", 0.4));
                ((ServerLevel) player.level()).sendParticles(ParticleTypes.POOF,
                        player.getX(), player.getY(0.5), player.getZ(), 8, 0.3, 0.5, 0.3, 0.02);
            }
        }

        if (amount != was) event.setAmount(amount); // every reduction applied multiplicatively

        // vengeful_tracker: when hit by a notable attacker
        // (≥ min_damage, default 4), place a timed mark naming them.
        FeaturePower.Config tracker = Features.get(player, "vengeful_tracker");
        if (tracker != null && attackerEntity instanceof LivingEntity a
                && a != player && was >= tracker.param("min_damage", 4.0)) {
            // mark_ticks sets both the mark and the Glowing duration, so both end together. A new
            // mark replaces any earlier one, so at most one target is marked.
            int ticks = (int) tracker.param("mark_ticks", 1200.0);
            MARKS.put(player.getUUID(), new Mark(a.getUUID(), now + ticks));
            a.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks, 0, false, false, false));
        }

        // gaping_flesh: a direct melee hit spends 1 of the resource to
        // debilitate the attacker.
        FeaturePower.Config flesh = Features.get(player, "gaping_flesh");
        // An empty resource id disables gaping_flesh. The hit must be a direct melee hit, and at
        // least 1 of the resource must be available to spend.
        if (flesh != null && !flesh.resource().isEmpty()
                && attackerEntity instanceof LivingEntity aLiving && aLiving != player
                && source.getDirectEntity() == attackerEntity
                && (source.is(DamageTypes.MOB_ATTACK) || source.is(DamageTypes.PLAYER_ATTACK)
                    || source.is(DamageTypes.MOB_ATTACK_NO_AGGRO))
                && ResourcePower.getValue(player, flesh.resource()) >= 1) {
            ResourcePower.deduct(player, flesh.resource(), 1);
            // A player attacker gets a short Weakness; a mob gets a
            // longer Weakness + Slowness.
            if (aLiving instanceof ServerPlayer) {
                // Player attackers get amplifier 0. Mobs get amplifier 1 on both effects.
                aLiving.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, (int) flesh.param("player_ticks", 60.0), 0));
            } else {
                int mobTicks = (int) flesh.param("mob_ticks", 100.0);
                aLiving.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, mobTicks, 1));
                aLiving.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, mobTicks, 1));
            }
            ((ServerLevel) player.level()).sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                    aLiving.getX(), aLiving.getY(0.5), aLiving.getZ(), 8, 0.3, 0.5, 0.3, 0.05);
        }
    }

    // =====================================================================
    // ATTACKER-side offence modifiers, run inside onIncomingDamage before
    // the victim's resistances.
    // =====================================================================
    private static boolean isMelee(DamageSource source, ServerPlayer attacker) {
        // Only a direct PLAYER_ATTACK counts as melee; the player's projectiles do not.
        return source.is(DamageTypes.PLAYER_ATTACK) && source.getDirectEntity() == attacker;
    }

    private static void attackerSide(LivingIncomingDamageEvent e, ServerPlayer p,
                                     LivingEntity victim, DamageSource source) {
        boolean melee = isMelee(source, p);
        boolean projectile = source.is(DamageTypeTags.IS_PROJECTILE);
        long now = p.level().getGameTime();
        ServerLevel level = (ServerLevel) p.level();

        // avenge_ally: the next melee hit within the window armed by an
        // ally's low-health hit deals more.
        FeaturePower.Config avenge = Features.get(p, "avenge_ally");
        // The armed bonus is single-use: the first melee hit inside the window removes it.
        if (avenge != null && melee) {
            Long armed = AVENGE_ARMED.get(p.getUUID());
            if (armed != null && now <= armed) {
                AVENGE_ARMED.remove(p.getUUID());
                // The multiplier runs before the flat bonuses below, so they are not scaled.
                // Example: 6 damage with bonus 0.5 and telluric 2 gives 6 × 1.5 + 2 = 11.
                e.setAmount(e.getAmount() * (float) (1.0 + avenge.param("bonus", 0.5)));
                level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY(0.6),
                        victim.getZ(), 14, 0.3, 0.4, 0.3, 0.2);
            }
        }

        // telluric_power: flat bonus to melee while both stand on
        // ground of the same class (stone vs stone, dirt/sand vs dirt/sand).
        FeaturePower.Config telluric = Features.get(p, "telluric_power");
        if (telluric != null && melee && sharesGround(p, victim)) {
            e.setAmount(e.getAmount() + (float) telluric.param("bonus", 2.0));
            level.sendParticles(ParticleTypes.ASH, victim.getX(), victim.getY(0.2),
                    victim.getZ(), 10, 0.3, 0.1, 0.3, 0.02);
        }

        // fury_of_the_small: a melee or projectile hit on a target taller than
        // the player spends 1 of the resource for a flat bonus.
        FeaturePower.Config fury = Features.get(p, "fury_of_the_small");
        // The victim must be strictly taller; a target of equal height gets no bonus.
        if (fury != null && (melee || projectile) && !fury.resource().isEmpty()
                && victim.getBbHeight() > p.getBbHeight()
                && ResourcePower.getValue(p, fury.resource()) >= 1) {
            ResourcePower.deduct(p, fury.resource(), 1);
            e.setAmount(e.getAmount() + (float) fury.param("bonus", 2.0));
            level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY(0.6),
                    victim.getZ(), 10, 0.3, 0.4, 0.3, 0.15);
        }

        // energize_bite: while the resource is above zero, melee hits harder.
        // Non-melee passes untouched.
        FeaturePower.Config bite = Features.get(p, "energize_bite");
        // energize_bite only checks the resource and never deducts from it.
        if (bite != null && melee && !bite.resource().isEmpty()
                && ResourcePower.getValue(p, bite.resource()) > 0) {
            e.setAmount(e.getAmount() + (float) bite.param("bonus", 2.0));
            level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY(0.6),
                    victim.getZ(), 6, 0.25, 0.4, 0.25, 0.1);
        }

        // vengeful_tracker: a hit on the marked target hits harder.
        FeaturePower.Config tracker = Features.get(p, "vengeful_tracker");
        // The mark bonus has no melee test, so it applies to any damage the player deals to the
        // marked target.
        if (tracker != null) {
            Mark mark = MARKS.get(p.getUUID());
            if (mark != null && now <= mark.expires() && mark.target().equals(victim.getUUID())) {
                e.setAmount(e.getAmount() + (float) tracker.param("bonus", 4.0));
            }
        }
    }

    /** Shared ground-class for telluric_power: both entities must be onGround
     *  and standing on the same nonzero class. */
    private static boolean sharesGround(ServerPlayer player, LivingEntity victim) {
        if (!player.onGround() || !victim.onGround()) return false;
        int a = groundClass(player.level().getBlockState(player.blockPosition().below()));
        int b = groundClass(victim.level().getBlockState(victim.blockPosition().below()));
        // Class 0 never matches, so two entities standing on unclassified blocks share no ground.
        return a != 0 && a == b;
    }

    /** 0 = none / 1 = stone / 2 = soft (dirt/sand/gravel/clay). */
    private static int groundClass(BlockState s) {
        // Stone is tested first, so a block tagged both stone and dirt counts as stone.
        if (s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.STONE_BRICKS)) return 1;
        if (s.is(BlockTags.DIRT) || s.is(BlockTags.SAND) || s.is(Blocks.GRAVEL)
                || s.is(Blocks.CLAY)) return 2;
        return 0;
    }

    // =====================================================================
    // celestial_strikes — a melee hit inflicts a short Wither on the living
    // target, gated by a cooldown.
    // =====================================================================
    public static void onCelestialStrike(LivingDamageEvent.Post event) {
        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer p)) return;
        LivingEntity victim = event.getEntity();
        // A victim the hit has killed gets no Wither and uses no cooldown.
        if (victim == p || !victim.isAlive() || !isMelee(source, p)) return;
        FeaturePower.Config strikes = Features.get(p, "celestial_strikes");
        if (strikes == null) return;
        ServerLevel level = (ServerLevel) victim.level();
        long now = level.getGameTime();
        // The cooldown is recorded only when a strike actually fires.
        if (now < STRIKE_NEXT.getOrDefault(p.getUUID(), 0L)) return;
        STRIKE_NEXT.put(p.getUUID(), now + (long) strikes.param("cooldown_ticks", 160.0));

        // The player is passed as the effect's source entity.
        victim.addEffect(new MobEffectInstance(MobEffects.WITHER,
                (int) strikes.param("wither_ticks", 40.0), 0), p);
        level.sendParticles(ParticleTypes.SOUL, victim.getX(), victim.getY(0.6),
                victim.getZ(), 8, 0.25, 0.4, 0.25, 0.03);
    }

    // =====================================================================
    // Triggers that react to damage already taken run on Post.
    // =====================================================================
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        // Guards the health ratio below against division by zero.
        if (victim.getMaxHealth() <= 0) return;
        ServerLevel level = (ServerLevel) victim.level();
        long now = level.getGameTime();
        // On Post, health already reflects this hit.
        float hpRatio = victim.getHealth() / victim.getMaxHealth();

        // --- avenge_ally: an ally dropping below the health threshold arms a
        //     timed bonus window for every holder in range. ---
        for (ServerPlayer other : level.players()) {
            // A victim cannot arm their own Avenge window.
            if (other == victim) continue;
            FeaturePower.Config avenge = Features.get(other, "avenge_ally");
            if (avenge == null) continue;
            // Arming needs a ratio strictly below the threshold. Example: with 20 max health, 4
            // health (0.2) arms the window but 5 health (0.25) does not.
            if (hpRatio >= avenge.param("threshold", 0.25)
                    || other.distanceTo(victim) > avenge.param("radius", 9.0)) continue;
            if (!AllyCheck.isAlly(other, victim)) continue;
            // The cooldown is checked only after the range and ally tests, and is consumed only
            // when a window actually arms.
            if (now < AVENGE_NEXT.getOrDefault(other.getUUID(), 0L)) continue;
            AVENGE_NEXT.put(other.getUUID(), now + (long) avenge.param("cooldown_ticks", 2400.0));
            AVENGE_ARMED.put(other.getUUID(), now + (long) avenge.param("window_ticks", 200.0));
            other.sendSystemMessage(Component.translatable("text.homebreworigins.msg.avenge_ready"), true);
            level.sendParticles(ParticleTypes.ANGRY_VILLAGER, other.getX(),
                    other.getY(1.8), other.getZ(), 5, 0.3, 0.2, 0.3, 0.0);
        }
    }

    // =====================================================================
    // healers_halo — allies (and self) within radius are healed for more.
    // =====================================================================
    public static void onHeal(LivingHealEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer healed)) return;
        ServerLevel level = (ServerLevel) healed.level();

        // Best bonus among holders that include the healed (self or in-range ally).
        double bonus = 0.0;
        for (ServerPlayer other : level.players()) {
            FeaturePower.Config halo = Features.get(other, "healers_halo");
            if (halo == null) continue;
            // The holder always boosts their own heals, regardless of radius or alliance.
            boolean within = other == healed
                    || (other.distanceTo(healed) <= halo.param("radius", 9.0)
                        && AllyCheck.isAlly(other, healed));
            if (within) bonus = Math.max(bonus, halo.param("bonus", 0.25));
        }
        if (bonus > 0.0) event.setAmount(event.getAmount() * (float) (1.0 + bonus));
    }

    // =====================================================================
    // kaiju_landing — falling with ≥1 of the resource slams the
    // surroundings: shoves nearby entities outward and bursts a cosmetic crater
    // (particles and sound only — terrain is never broken). Only entities no
    // taller than the player are affected. The resource is not spent.
    // =====================================================================
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // Falls shorter than half a block never trigger the slam.
        if (event.getDistance() < 0.5f) return;
        FeaturePower.Config slam = Features.get(p, "kaiju_landing");
        if (slam == null || slam.resource().isEmpty()) return;
        if (ResourcePower.getValue(p, slam.resource()) < 1) return;

        ServerLevel level = (ServerLevel) p.level();
        double radius = slam.param("radius", 3.0);
        double knock = slam.param("knockback", 1.1);
        List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class,
                p.getBoundingBox().inflate(radius),
                e -> e != p && e.isAlive()
                        // size cap: never shove something taller than the player
                        && e.getBbHeight() <= p.getBbHeight() + 0.01f
                        && e.distanceTo(p) <= radius);
        for (LivingEntity mob : hit) {
            // Only the horizontal direction is kept; lift comes from the fixed 0.35 below.
            Vec3 away = mob.position().subtract(p.position()).multiply(1, 0, 1);
            // An entity at the player's exact position would give a zero vector, which cannot be
            // normalized, so it is pushed along +x instead.
            if (away.lengthSqr() < 1.0e-4) away = new Vec3(1, 0, 0);
            away = away.normalize();
            mob.setDeltaMovement(mob.getDeltaMovement().add(
                    away.x * knock, 0.35, away.z * knock));
            // Marks the velocity change for syncing to clients.
            mob.hurtMarked = true;
        }
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, p.getX(), p.getY(0.1),
                p.getZ(), 20, radius * 0.4, 0.1, radius * 0.4, 0.02);
        // A null player sends the sound to everyone nearby, the lander included.
        level.playSound(null, p.blockPosition(),
                SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 0.4f, 0.6f);
    }

    // =====================================================================
    // orc_superstition / pervasive_superstition — harmful, finite effects are
    // shortened by the same factors as magic damage: the incoming effect is
    // refused and a shortened copy applied instead.
    // =====================================================================
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Skips the event fired by the shortened re-add below, which would otherwise shorten the
        // effect again or recurse.
        if (REAPPLYING.get()) return;
        // An effect another handler already refused is left alone.
        if (!event.getApplicationResult()) return;
        MobEffectInstance incoming = event.getEffectInstance();
        MobEffect effect = incoming.getEffect().value();
        if (effect.getCategory() != MobEffectCategory.HARMFUL) return;
        // Infinite effects are never shortened. A 1-tick effect cannot go below the 1-tick floor
        // anyway.
        if (incoming.isInfiniteDuration() || incoming.getDuration() < 2) return;

        double factor = 1.0;
        long now = player.level().getGameTime();
        FeaturePower.Config orc = Features.get(player, "orc_superstition");
        // This can open the orc window too, so a harmful effect also starts its cooldown.
        if (orc != null && orcSuperstitionActive(player, orc, now)) factor *= orc.param("factor", 0.5);
        FeaturePower.Config pervasive = Features.get(player, "pervasive_superstition");
        if (pervasive != null) factor *= pervasive.param("factor", 0.85);
        // Factors of 1 or more are ignored, so effects are never lengthened.
        if (factor >= 1.0) return;

        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        // Example: 200 ticks × (0.5 × 0.85) = 85 ticks. The floor of 1 tick keeps the effect from
        // vanishing.
        MobEffectInstance shortened = new MobEffectInstance(incoming.getEffect(),
                Math.max(1, (int) (incoming.getDuration() * factor)), incoming.getAmplifier(),
                incoming.isAmbient(), incoming.isVisible(), incoming.showIcon());
        // The finally block clears the flag even if addEffect throws, so later effects are not
        // skipped.
        REAPPLYING.set(true);
        try {
            player.addEffect(shortened);
        } finally {
            REAPPLYING.set(false);
        }
    }

    // =====================================================================
    // Mob retargeting is filtered by FogClouds.
    // =====================================================================
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        LivingEntity target = event.getNewAboutToBeSetTarget();
        // A mob dropping its target (null) is never filtered.
        if (target == null) return;
        FogClouds.filterTarget(event, mob, target);
    }

    /** True if {@code player}'s orc_superstition is currently in a protection
     *  window: a 10-tick window that can open once every cooldown_ticks. */
    private static boolean orcSuperstitionActive(ServerPlayer player, FeaturePower.Config orc, long now) {
        UUID id = player.getUUID();
        // The -1 default means no window is open. A window opened at tick 1000 stays active
        // through tick 1010 inclusive.
        if (now <= ORC_WINDOW_END.getOrDefault(id, -1L)) return true;            // window still open
        if (now < ORC_NEXT.getOrDefault(id, 0L)) return false;                   // window spent, waiting to recur
        // The cooldown counts from when the window opens. Example: opened at 1000 with the default
        // cooldown, it can reopen at 2200.
        ORC_WINDOW_END.put(id, now + 10);
        ORC_NEXT.put(id, now + (long) orc.param("cooldown_ticks", 1200.0));
        return true;
    }

    /** Mob melee, or a direct player melee hit with a non-enchanted main-hand item. */
    private static boolean isMundaneNonArcane(DamageSource source, Entity attackerEntity) {
        // Mob melee counts whatever the mob is holding; only player melee is tested for
        // enchantment.
        if (source.is(DamageTypes.MOB_ATTACK) || source.is(DamageTypes.MOB_ATTACK_NO_AGGRO)) return true;
        if (source.is(DamageTypes.PLAYER_ATTACK)
                && attackerEntity instanceof LivingEntity l
                && source.getDirectEntity() == attackerEntity) return !l.getMainHandItem().isEnchanted();
        return false;
    }

    /** Freeze, fire, lightning, projectiles, the irons_spellbooks ice/fire/lightning
     *  magic, or a direct hit from an attacker holding a sword or axe. */
    private static boolean isSkeletalHit(DamageSource source, Entity attackerEntity) {
        if (source.is(DamageTypes.FREEZE) || source.is(DamageTypeTags.IS_FIRE)
                || source.is(DamageTypes.LIGHTNING_BOLT) || source.is(DamageTypeTags.IS_PROJECTILE)) return true;
        // Ice / fire / lightning spells carry irons_spellbooks:* damage types.
        String t = source.typeHolder().unwrapKey()
                .map(k -> k.location().toString()).orElse("");
        if (t.equals("irons_spellbooks:ice_magic") || t.equals("irons_spellbooks:fire_magic")
                || t.equals("irons_spellbooks:lightning_magic")) return true;
        // Swords and axes count only on a direct hit, so thrown or fired damage relies on the
        // projectile tag above.
        if (attackerEntity instanceof LivingEntity l && source.getDirectEntity() == attackerEntity)
            return l.getMainHandItem().is(ItemTags.SWORDS) || l.getMainHandItem().is(ItemTags.AXES);
        return false;
    }

    private static boolean isArcaneDamage(DamageSource source) {
        // Vanilla magic types and the common magic tag first; otherwise fall back
        // to a name heuristic: a damage type path ending in `_magic`, or `poison_cloud`.
        if (source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC)
                || source.is(Tags.DamageTypes.IS_MAGIC)) return true;
        // The fallback matches any namespace, so any registered damage type whose path ends in
        // _magic counts as magic.
        return source.typeHolder().unwrapKey()
                .map(k -> { String p = k.location().getPath();
                    return p.endsWith("_magic") || p.equals("poison_cloud"); })
                .orElse(false);
    }

    /** Burst of crit sparks as a cosmetic tell for a resisted crit. */
    private static void sparks(ServerPlayer player, int count) {
        ((ServerLevel) player.level()).sendParticles(ParticleTypes.CRIT,
                player.getX(), player.getY(0.6), player.getZ(), count, 0.3, 0.5, 0.3, 0.1);
    }
}
