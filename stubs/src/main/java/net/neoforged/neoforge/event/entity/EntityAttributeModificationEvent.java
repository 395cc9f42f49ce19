// Stand-in for NeoForge's EntityAttributeModificationEvent: mods add attributes to existing entity types.
package net.neoforged.neoforge.event.entity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * NeoForge's event also has an add that uses the attribute's default value, and a getTypes method;
 * this stub has neither.
 */
public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders;
    // (type, attribute) pairs added through this event, for has().
    private final Set<Map.Entry<EntityType<?>, Holder<Attribute>>> added = new HashSet<>();

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders) {
        this.builders = builders;
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute, double baseValue) {
        builders.computeIfAbsent(type, t -> AttributeSupplier.builder()).add(attribute, baseValue);
        added.add(Map.entry(type, attribute));
    }

    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        if (added.contains(Map.entry(type, attribute))) {
            return true;
        }
        return DefaultAttributes.getSupplier(type).hasAttribute(attribute);
    }
}
