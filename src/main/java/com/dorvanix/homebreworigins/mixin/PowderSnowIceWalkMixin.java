package com.dorvanix.homebreworigins.mixin;

import com.dorvanix.homebreworigins.event.FeatureCaps;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.PowderSnowBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ice walk — players with the {@code ice_walk} feature can walk on powder
 * snow without sinking.
 */
@Mixin(value = PowderSnowBlock.class, remap = false)
public abstract class PowderSnowIceWalkMixin {

    /**
     * HEAD — short-circuits {@code canEntityWalkOnPowderSnow} to true for a
     * player with the ice_walk feature; everyone else gets the vanilla check.
     */
    @Inject(method = "canEntityWalkOnPowderSnow", at = @At("HEAD"), cancellable = true, remap = false)
    private static void hbo$iceWalk(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // Only true is ever forced. Non-players and players without ice_walk fall through to the
        // vanilla check.
        if (entity instanceof Player player && FeatureCaps.has(player, "ice_walk")) {
            cir.setReturnValue(true);
        }
    }
}
