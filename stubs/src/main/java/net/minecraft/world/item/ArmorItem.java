// Stand-in for Minecraft's ArmorItem: armor for one slot, giving armor and toughness there.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final float toughness;

    public ArmorItem(final EquipmentSlot slot, final int defense, final float toughness) {
        this.slot = slot;
        this.toughness = toughness;
        // Ids here come from the slot name, such as armor.head or armor.feet; Minecraft builds
        // them from the armor type name, such as armor.helmet.
        final String suffix = slot.name().toLowerCase(Locale.ROOT);
        addAttributeModifier(slot, Attributes.ARMOR, new AttributeModifier(
                ResourceLocation.withDefaultNamespace("armor." + suffix), defense, AttributeModifier.Operation.ADD_VALUE));
        addAttributeModifier(slot, Attributes.ARMOR_TOUGHNESS, new AttributeModifier(
                ResourceLocation.withDefaultNamespace("armor_toughness." + suffix), toughness, AttributeModifier.Operation.ADD_VALUE));
    }

    public EquipmentSlot getEquipmentSlot() {
        return slot;
    }

    public float getToughness() {
        return toughness;
    }
}
