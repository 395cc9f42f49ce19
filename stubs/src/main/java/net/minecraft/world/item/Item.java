// Stand-in for Minecraft's Item: a registered item and the attribute modifiers it gives per slot.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private record SlotModifier(EquipmentSlot slot, Holder<Attribute> attribute, AttributeModifier modifier) {
    }

    private final List<SlotModifier> modifiers = new ArrayList<>();

    @Override
    public Item asItem() {
        return this;
    }

    /** The item's registry entry; fails when the item is not registered. */
    public Holder.Reference<Item> builtInRegistryHolder() {
        return (Holder.Reference<Item>) BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    /** Host: a modifier the item gives while in the slot. */
    public Item addAttributeModifier(final EquipmentSlot slot, final Holder<Attribute> attribute, final AttributeModifier modifier) {
        modifiers.add(new SlotModifier(slot, attribute, modifier));
        return this;
    }

    void forEachModifier(final EquipmentSlot slot, final BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (final SlotModifier entry : modifiers) {
            if (entry.slot() == slot) {
                action.accept(entry.attribute(), entry.modifier());
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}
