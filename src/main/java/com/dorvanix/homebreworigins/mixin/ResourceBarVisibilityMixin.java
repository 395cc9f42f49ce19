package com.dorvanix.homebreworigins.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides full resource bars for homebreworigins keys: such a bar is drawn
 * only while it is below full, unless {@code alwaysShow} is set. Bars for
 * other keys are untouched.
 */
@Pseudo
@Mixin(targets = "com.cyberday1.neoorigins.client.ResourceBarVisibility", remap = false)
public abstract class ResourceBarVisibilityMixin {

    @Inject(method = "shouldDraw(Ljava/lang/String;ZF)Z", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void hbo$hideFullBars(String key, boolean alwaysShow, float fraction, CallbackInfoReturnable<Boolean> cir) {
        // contains, not startsWith, so the namespace may appear anywhere in the key. The original
        // result is replaced for these keys: a fraction of 0.99 draws, and 1.0 draws only with
        // alwaysShow.
        if (key.contains("homebreworigins:")) {
            cir.setReturnValue(alwaysShow || fraction < 1.0F);
        }
    }
}
