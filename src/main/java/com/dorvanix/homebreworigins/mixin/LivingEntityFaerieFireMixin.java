package com.dorvanix.homebreworigins.mixin;

import com.dorvanix.homebreworigins.condition.HomebrewEffects;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Faerie Fire makes the affected entity fully visible:
 * {@code getVisibilityPercent(looker)} returns 1.0 for any looker while the
 * effect is active.
 */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class LivingEntityFaerieFireMixin {

    /**
     * HEAD: while the effect is active, no vanilla visibility reduction applies, whatever the
     * looker.
     */
    @Inject(method = "getVisibilityPercent", at = @At("HEAD"), cancellable = true, remap = false)
    private void hbo$faerieFireFullVisibility(Entity looker, CallbackInfoReturnable<Double> cir) {
        // Without the effect the vanilla calculation runs unchanged.
        if (((LivingEntity) (Object) this).hasEffect(HomebrewEffects.FAERIE_FIRE)) {
            cir.setReturnValue(1.0);
        }
    }
}
