package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.service.ActiveOriginService;
import com.dorvanix.homebreworigins.power.EffectAdvantagePower;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Shortens effects on players holding an effect-advantage power: a matching
 * incoming effect is blocked and re-applied with its duration divided by the
 * power's divisor.
 */
public final class EffectAdvantageHandler {
    private EffectAdvantageHandler() {}

    /** Re-entrancy guard so the shortened re-application is not processed by
     *  this handler again. */
    private static final ThreadLocal<Boolean> REAPPLYING = ThreadLocal.withInitial(() -> false);

    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Lets the shortened copy added below pass through untouched.
        if (REAPPLYING.get()) return;
        // Effects another handler already refused are left alone.
        if (!event.getApplicationResult()) return;
        MobEffectInstance incoming = event.getEffectInstance();
        // Infinite and one-tick effects are left alone, since dividing them changes nothing
        // useful.
        if (incoming.isInfiniteDuration() || incoming.getDuration() < 2) return;

        String id = BuiltInRegistries.MOB_EFFECT.getKey(incoming.getEffect().value()).toString();
        // with several matching powers the largest divisor wins
        AtomicInteger divisor = new AtomicInteger(1);
        ActiveOriginService.forEachOfTypeActive(player,
                EffectAdvantagePower.class, cfg -> {
                    // With powers of divisors 2 and 3, the result is 3.
                    if (cfg.effects().contains(id)) divisor.accumulateAndGet(cfg.divisor(), Math::max);
                });
        // A divisor of 1 or less, including a configured 0 or negative value, keeps the original
        // effect.
        if (divisor.get() <= 1) return;

        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        // re-apply with the divided duration, guarded against re-entry
        MobEffectInstance shortened = new MobEffectInstance(incoming.getEffect(),
                Math.max(1, incoming.getDuration() / divisor.get()), incoming.getAmplifier(),
                incoming.isAmbient(), incoming.isVisible(), incoming.showIcon());
        REAPPLYING.set(true);
        // finally resets the guard even if addEffect throws, so later effects are not skipped on
        // this thread.
        try { player.addEffect(shortened); } finally { REAPPLYING.set(false); }
    }
}
