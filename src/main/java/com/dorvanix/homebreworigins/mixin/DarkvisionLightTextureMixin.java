/*
 * Runs during each lightmap update, after vanilla has written lightPixels and just before they go
 * to the GPU, and rewrites those pixels through DarkvisionClient.process. The pass is skipped when
 * there is no active state, no player, no level, or when vanilla night vision is already at least
 * as strong.
 */
package com.dorvanix.homebreworigins.mixin;

import com.mojang.blaze3d.platform.NativeImage;
import com.dorvanix.homebreworigins.client.DarkvisionClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.effect.MobEffects;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brightens the lightmap texture for the local player while a
 * {@link DarkvisionClient} grant is active, just before the lightmap is
 * uploaded.
 */
@Mixin(value = LightTexture.class, remap = false)
public abstract class DarkvisionLightTextureMixin {

    @Shadow(remap = false)
    @Final
    private NativeImage lightPixels;
    @Shadow(remap = false)
    @Final
    private Minecraft minecraft;

    /**
     * Injecting at the upload call, not at HEAD, means vanilla's pixel values are already in
     * place, so these edits are the ones uploaded.
     */
    @Inject(method = "updateLightTexture", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/texture/DynamicTexture;upload()V"), remap = false)
    private void hbo$applyDarkvision(float partialTick, CallbackInfo ci) {
        DarkvisionClient.State state = DarkvisionClient.activeState();
        if (state == null) return;
        LocalPlayer player = this.minecraft.player;
        if (player == null || this.minecraft.level == null) return;
        // The effective strength is the product of the two values. For example, strength 0.8 with
        // gate 0.5 gives 0.4, so a night vision scale of 0.4 or more skips the pass.
        float strength = state.strength() * state.gate();
        // Skip when vanilla night vision is already at least as strong.
        if (player.hasEffect(MobEffects.NIGHT_VISION)
                && GameRenderer.getNightVisionScale(player, partialTick) >= strength) {
            return;
        }
        DarkvisionClient.process(this.lightPixels, strength, state.regular());
    }
}
