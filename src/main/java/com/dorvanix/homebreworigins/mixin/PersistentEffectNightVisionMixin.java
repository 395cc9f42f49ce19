package com.dorvanix.homebreworigins.mixin;

import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.dorvanix.homebreworigins.power.DarkvisionPower;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@code PersistentEffectPower.grantsNightVision} report true when any
 * of the given power holders is a {@link DarkvisionPower}.
 *
 * <p>{@code require = 0}: if the target is renamed, the original behaviour
 * is left untouched.</p>
 */
@Mixin(targets = "com.cyberday1.neoorigins.power.builtin.PersistentEffectPower", remap = false)
public class PersistentEffectNightVisionMixin {

    /**
     * Only ever forces true. With no Darkvision holder, including an empty list, the original
     * method decides.
     */
    @Inject(method = "grantsNightVision", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void hbo$darkvisionAllowsToggle(List<PowerHolder<?>> holders, CallbackInfoReturnable<Boolean> cir) {
        for (PowerHolder<?> holder : holders) {
            // The first Darkvision holder settles the result; the rest are not checked.
            if (holder.type() instanceof DarkvisionPower) {
                cir.setReturnValue(true);
                return;
            }
        }
    }
}
