/*
 * A harmful mob effect that shows heart particles over the affected entity on every tenth tick of
 * its remaining duration and plays the allay item-given sound once when it is added.
 */
package com.dorvanix.homebreworigins.condition;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class CharmedEffect extends MobEffect {
    public CharmedEffect(int color) {
        super(MobEffectCategory.HARMFUL, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Duration counts down, so with 200 ticks left the hearts appear at 200, 190, 180 and so
        // on; a start of 205 first fires at 200.
        return duration % 10 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        EffectFx.above(entity, ParticleTypes.HEART, 1, 0.25);
        return true;
    }

    @Override
    public void onEffectAdded(LivingEntity entity, int amplifier) {
        super.onEffectAdded(entity, amplifier);
        EffectFx.sound(entity, SoundEvents.ALLAY_ITEM_GIVEN, 0.8F, 1.4F);
    }
}
