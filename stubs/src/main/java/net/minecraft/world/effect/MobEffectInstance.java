// Stand-in for Minecraft's MobEffectInstance: an effect with duration (-1 = infinite), amplifier and display flags.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tracks one active effect's duration, amplifier and display flags; tick applies the effect when
 * allowed and counts down, and update merges a re-applied instance. A weaker but longer instance
 * is simply refused here, whereas Minecraft keeps it as a hidden effect that takes over when the
 * stronger one ends.
 */
public class MobEffectInstance {
    private static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean showIcon() {
        return showIcon;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    public boolean endsWithin(int ticks) {
        return !isInfiniteDuration() && duration <= ticks;
    }

    /**
     * Host: takes over a stronger amplifier, or a longer duration at the same amplifier.
     * Returns whether anything changed.
     */
    public boolean update(MobEffectInstance other) {
        boolean longer = !isInfiniteDuration() && (other.isInfiniteDuration() || other.duration > duration);
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
        } else if (other.amplifier == amplifier && longer) {
            duration = other.duration;
        } else {
            return false;
        }
        ambient = other.ambient;
        visible = other.visible;
        showIcon = other.showIcon;
        return true;
    }

    /**
     * Host: one tick on the entity. Applies the effect when shouldApplyEffectTickThisTick allows, then
     * counts down. Returns false when the effect has run out or its tick asked for removal.
     */
    public boolean tick(LivingEntity entity) {
        if (!isInfiniteDuration() && duration <= 0) {
            return false;
        }
        MobEffect type = effect.value();
        int remaining = isInfiniteDuration() ? entity.tickCount : duration;
        if (type.shouldApplyEffectTickThisTick(remaining, amplifier) && !type.applyEffectTick(entity, amplifier)) {
            return false;
        }
        if (!isInfiniteDuration()) {
            duration--;
        }
        return isInfiniteDuration() || duration > 0;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.MOB_EFFECT.getKey(effect.value()) + " x " + (amplifier + 1)
                + ", Duration: " + (isInfiniteDuration() ? "infinite" : String.valueOf(duration));
    }
}
