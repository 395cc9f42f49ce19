/*
 * Hooks the start of ConditionedOrigin.isAvailable so that a race disabled in RaceToggles reports
 * unavailable whatever the chosen-origins map holds; for an enabled race the original availability
 * check runs as usual.
 */
package com.dorvanix.homebreworigins.mixin;

import com.cyberday1.neoorigins.api.origin.ConditionedOrigin;
import com.dorvanix.homebreworigins.config.RaceToggles;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Per-race enable/disable: a conditioned origin whose race is hidden by
 * RaceToggles reports itself as unavailable.
 */
@Mixin(value = ConditionedOrigin.class, remap = false)
public abstract class ConditionedOriginRaceToggleMixin {

    /**
     * With require = 0, a missing isAvailable target leaves the mixin unapplied, and availability
     * stays unchanged.
     */
    @Inject(method = "isAvailable", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void hbo$hideDisabledRaces(Map<ResourceLocation, ResourceLocation> chosen, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because the mixin class is not a ConditionedOrigin at
        // compile time.
        ResourceLocation origin = ((ConditionedOrigin) (Object) this).origin();
        if (RaceToggles.isHidden(origin)) {
            cir.setReturnValue(false);
        }
    }
}
