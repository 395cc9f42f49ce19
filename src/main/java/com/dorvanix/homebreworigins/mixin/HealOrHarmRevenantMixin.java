package com.dorvanix.homebreworigins.mixin;

import com.dorvanix.homebreworigins.event.RevenantGroup;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Healing/Harming for Revenants: Harming heals them and Healing does
 * nothing. Both the ticking path (applyEffectTick) and the instant potion
 * path (applyInstantenousEffect) are handled.
 */
@Mixin(targets = "net.minecraft.world.effect.HealOrHarmMobEffect", remap = false)
public abstract class HealOrHarmRevenantMixin {

    /**
     * True for Instant Damage and false for Instant Health.
     */
    @Shadow(remap = false)
    @Final
    private boolean isHarm;

    @Inject(method = "applyEffectTick",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void hbo$revenantTick(LivingEntity target, int amplifier,
                                  CallbackInfoReturnable<Boolean> cir) {
        // Non-Revenants keep the vanilla behaviour on both paths.
        if (!RevenantGroup.is(target)) {
            return;
        }
        // 4 << amplifier gives 4 at amplifier 0 and 8 at amplifier 1. At amplifier 29 it overflows
        // to a negative int, which Math.max clamps to 0.
        if (isHarm) {
            // Harming heals a Revenant; Healing does nothing.
            target.heal(Math.max(4 << amplifier, 0));
        }
        // Set for both effects, so the vanilla heal or damage never runs for a Revenant.
        cir.setReturnValue(true);
    }

    @Inject(method = "applyInstantenousEffect",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void hbo$revenantInstant(Entity source, Entity indirectSource,
                                     LivingEntity target, int amplifier, double multiplier,
                                     CallbackInfo ci) {
        if (!RevenantGroup.is(target)) {
            return;
        }
        // With amplifier 1 and multiplier 0.5: (int)(0.5 * 8 + 0.5) = 4 health. With multiplier
        // 1.0 it is 8.
        if (isHarm) {
            // Instant Damage heals a Revenant, scaled like vanilla's instant heal.
            target.heal((int) (multiplier * (4 << amplifier) + 0.5));
        }
        // Cancelled for both effects, so Instant Health has no effect on a Revenant.
        ci.cancel();
    }
}
