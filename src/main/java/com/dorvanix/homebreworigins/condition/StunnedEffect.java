/*
 * Defines a harmful effect that calls EffectFx.orbit with the STAR shape on alternate ticks and
 * plays the bell block sound once when added; the slowing comes from the attribute modifiers
 * attached at registration.
 */
package com.dorvanix.homebreworigins.condition;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Stunned. Movement and jump are crippled (set in {@link HomebrewEffects}).
 */
public class StunnedEffect extends MobEffect
{

    public StunnedEffect(int color)
    {
        super(MobEffectCategory.HARMFUL, color);
    }


    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier)
    {
        // Only even remaining durations pass, so with 40 ticks left the hook runs at 40, 38, 36
        // and so on.
        return duration % 2 == 0;
    }


    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier)
    {
        EffectFx.orbit(entity, EffectFx.STAR, 3, 0.4, 0.2, 0.45);
        // Returning true keeps the effect active; false would remove it.
        return true;
    }


    @Override
    public void onEffectAdded(LivingEntity entity, int amplifier)
    {
        super.onEffectAdded(entity, amplifier);

        EffectFx.sound(entity, SoundEvents.BELL_BLOCK, 0.7f, 1.7f);
    }

}
