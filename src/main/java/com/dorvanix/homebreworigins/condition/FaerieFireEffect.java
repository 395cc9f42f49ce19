/*
 * A harmful mob effect that shows fae particles around the entity on every third tick of its
 * remaining duration, adds an end rod spark on some of those ticks, and plays the amethyst chime
 * once when it is added.
 */
package com.dorvanix.homebreworigins.condition;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class FaerieFireEffect extends MobEffect {
    public FaerieFireEffect(int color) {
        super(MobEffectCategory.HARMFUL, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Duration counts down, so with 60 ticks left it fires at 60, 57, 54 and so on, about
        // seven times a second at 20 ticks per second.
        return duration % 3 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        EffectFx.around(entity, EffectFx.FAE, 2, 0.01);
        // The end rod burst keys on the entity's own tick count, on every fourth tick the duration
        // check lets through.
        if (entity.tickCount / 3 % 4 == 0) EffectFx.around(entity, ParticleTypes.END_ROD, 1, 0.02);
        return true;
    }

    @Override
    public void onEffectAdded(LivingEntity entity, int amplifier) {
        super.onEffectAdded(entity, amplifier);
        EffectFx.sound(entity, SoundEvents.AMETHYST_BLOCK_CHIME, 0.8F, 1.2F);
    }
}
