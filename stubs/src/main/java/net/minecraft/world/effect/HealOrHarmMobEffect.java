// Stand-in for Minecraft's HealOrHarmMobEffect: Instant Health heals, Instant Damage hurts by magic.
package net.minecraft.world.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Heals or magic-damages by isHarm alone, whereas Minecraft swaps the two for undead, inverted
 * heal-and-harm entities.
 */
class HealOrHarmMobEffect extends InstantenousMobEffect {
    private final boolean isHarm;

    HealOrHarmMobEffect(MobEffectCategory category, int color, boolean isHarm) {
        super(category, color);
        this.isHarm = isHarm;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (isHarm) {
            entity.hurt(entity.level().damageSources().magic(), (float) (6 << amplifier));
        } else {
            entity.heal((float) Math.max(4 << amplifier, 0));
        }
        return true;
    }

    @Override
    public void applyInstantenousEffect(Entity source, Entity indirectSource, LivingEntity target, int amplifier,
                                        double multiplier) {
        if (isHarm) {
            int damage = (int) (multiplier * (6 << amplifier) + 0.5);
            target.hurt(source == null ? target.level().damageSources().magic()
                    : target.level().damageSources().indirectMagic(source, indirectSource), (float) damage);
        } else {
            target.heal((float) (int) (multiplier * (4 << amplifier) + 0.5));
        }
    }
}
