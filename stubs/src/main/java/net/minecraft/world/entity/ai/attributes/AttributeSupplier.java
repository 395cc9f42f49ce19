// Stand-in for Minecraft's AttributeSupplier: the attributes an entity type has, with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    /**
     * Holds only base values, which AttributeMap reads directly. Minecraft's supplier keeps a full
     * AttributeInstance for each attribute.
     */
    final Map<Holder<Attribute>, Double> baseValues;

    private AttributeSupplier(final Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean hasAttribute(final Holder<Attribute> attribute) {
        return baseValues.containsKey(attribute);
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> baseValues = new LinkedHashMap<>();

        public Builder() {
        }

        /** NeoForge: a builder starting from an existing supplier. */
        public Builder(final AttributeSupplier from) {
            baseValues.putAll(from.baseValues);
        }

        public Builder add(final Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(final Holder<Attribute> attribute, final double baseValue) {
            baseValues.put(attribute, baseValue);
            return this;
        }

        public boolean hasAttribute(final Holder<Attribute> attribute) {
            return baseValues.containsKey(attribute);
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(baseValues);
        }
    }
}
