// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(final AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** The entity's instance of the attribute, or null when its type lacks it. */
    public AttributeInstance getInstance(final Holder<Attribute> attribute) {
        final Double base = supplier.baseValues.get(attribute);
        if (base == null) {
            return null;
        }
        return instances.computeIfAbsent(attribute, key -> {
            final AttributeInstance instance = new AttributeInstance(key);
            instance.setBaseValue(base);
            return instance;
        });
    }
}
