// Stand-in for Minecraft's GameRenderer: only the night-vision brightness scale.
package net.minecraft.client.renderer;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class GameRenderer {
    private GameRenderer() {
    }

    /** 1.0 while more than 200 ticks are left, then flickering between 0.4 and 1.0; 0 without the effect. */
    public static float getNightVisionScale(final LivingEntity entity, final float partialTick) {
        final MobEffectInstance effect = entity.getEffect(MobEffects.NIGHT_VISION);
        if (effect == null) {
            return 0.0f;
        }
        if (effect.isInfiniteDuration() || effect.getDuration() > 200) {
            return 1.0f;
        }
        return 0.7f + 0.3f * (float) Math.sin((effect.getDuration() - partialTick) * Math.PI * 0.2);
    }
}
