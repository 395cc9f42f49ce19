// Stand-in for Minecraft's MobEffect: an effect kind with its category, tick hooks and attribute modifiers.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Holds an effect kind's category, colour and attribute modifiers, which LivingEntity puts on and
 * takes off its attributes as the effect comes and goes. Modifiers sit in a list, so two for one
 * attribute both apply, whereas Minecraft keys them by attribute and keeps only the last one
 * added.
 */
public class MobEffect {
    private record Modifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                            AttributeModifier.Operation operation) {
    }

    private final MobEffectCategory category;
    private final int color;
    private final List<Modifier> modifiers = new ArrayList<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() {
        return category;
    }

    public int getColor() {
        return color;
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                                          AttributeModifier.Operation operation) {
        modifiers.add(new Modifier(attribute, id, amount, operation));
        return this;
    }

    /** Puts this effect's modifiers on the entity's attributes, the amount scaled by (amplifier + 1). */
    public void addAttributeModifiers(AttributeMap attributes, int amplifier) {
        for (Modifier modifier : modifiers) {
            AttributeInstance instance = attributes.getInstance(modifier.attribute());
            if (instance != null) {
                instance.removeModifier(modifier.id());
                instance.addTransientModifier(new AttributeModifier(modifier.id(),
                        modifier.amount() * (amplifier + 1), modifier.operation()));
            }
        }
    }

    public void removeAttributeModifiers(AttributeMap attributes) {
        for (Modifier modifier : modifiers) {
            AttributeInstance instance = attributes.getInstance(modifier.attribute());
            if (instance != null) {
                instance.removeModifier(modifier.id());
            }
        }
    }

    /** Called on the ticks shouldApplyEffectTickThisTick allows; false removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) {
        return false;
    }

    public void onEffectAdded(LivingEntity entity, int amplifier) {
    }

    public boolean isInstantenous() {
        return false;
    }

    public void applyInstantenousEffect(Entity source, Entity indirectSource, LivingEntity target, int amplifier,
                                        double multiplier) {
        applyEffectTick(target, amplifier);
    }
}
