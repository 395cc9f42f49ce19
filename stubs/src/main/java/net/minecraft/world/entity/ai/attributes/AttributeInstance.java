// Stand-in for Minecraft's AttributeInstance: an entity's base value and modifiers for one attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(final Holder<Attribute> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(final double baseValue) {
        this.baseValue = baseValue;
    }

    /** Base plus ADD_VALUE, then ADD_MULTIPLIED_BASE on that sum, then each ADD_MULTIPLIED_TOTAL as a (1 + amount) factor. */
    public double getValue() {
        double added = baseValue;
        for (final AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE) {
                added += modifier.amount();
            }
        }
        double value = added;
        for (final AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                value += added * modifier.amount();
            }
        }
        for (final AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                value *= 1 + modifier.amount();
            }
        }
        // Unlike Minecraft, the result is not clamped to the attribute's allowed range, so any sum
        // or product passes through as computed.
        return value;
    }

    public void addTransientModifier(final AttributeModifier modifier) {
        // A second modifier with the same id silently replaces the first here; Minecraft's
        // addTransientModifier throws IllegalArgumentException instead.
        modifiers.put(modifier.id(), modifier);
    }

    public void addOrUpdateTransientModifier(final AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public AttributeModifier getModifier(final ResourceLocation id) {
        return modifiers.get(id);
    }

    public boolean hasModifier(final ResourceLocation id) {
        return modifiers.containsKey(id);
    }

    public boolean removeModifier(final ResourceLocation id) {
        return modifiers.remove(id) != null;
    }

    public Set<AttributeModifier> getModifiers() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(modifiers.values()));
    }
}
