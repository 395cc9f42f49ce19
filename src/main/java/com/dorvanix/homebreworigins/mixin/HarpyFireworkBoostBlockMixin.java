package com.dorvanix.homebreworigins.mixin;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Blocks the Firework Rocket flight boost for a Harpy: the rocket's
 * {@code tick()} asks {@code isFallFlying()} on the attached entity to decide
 * whether to accelerate it, and for a server-side Harpy that check reports
 * false here. Every other entity is boosted normally.
 */
@Mixin(value = FireworkRocketEntity.class, remap = false)
public abstract class HarpyFireworkBoostBlockMixin {

    /**
     * Same layer and origin ids as the Harpy wings check.
     */
    private static final ResourceLocation ORIGIN_LAYER = ResourceLocation.fromNamespaceAndPath(
            "neoorigins", "origin");
    private static final ResourceLocation HARPY_ORIGIN = ResourceLocation.fromNamespaceAndPath(
            "homebreworigins", "harpy");

    // require = 0: if the target ever changes, the rocket simply boosts as usual.
    @Redirect(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;isFallFlying()Z", remap = false), remap = false, require = 0)
    private boolean hbo$blockHarpyFireworkBoost(LivingEntity entity) {
        // A gliding-only answer: an entity that is not fall-flying keeps the vanilla false.
        if (!entity.isFallFlying()) {
            return false;
        }
        // A client-side player is never a ServerPlayer, so client copies keep the vanilla answer.
        if (entity instanceof ServerPlayer player) {
            PlayerOriginData data = player.getData(OriginAttachments.originData());
            if (HARPY_ORIGIN.equals(data.getOrigin(ORIGIN_LAYER))) {
                // Reporting not gliding means the rocket skips its acceleration step for this
                // tick.
                return false;
            }
        }
        // All other gliding entities keep the vanilla boost.
        return true;
    }
}
