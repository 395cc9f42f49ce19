// Stand-in for Minecraft's ItemStack: an item, a count and its enchantments.
package net.minecraft.world.item;

import java.util.function.BiConsumer;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    /**
     * Fixed at construction here; a Minecraft stack's count can be changed with setCount, shrink
     * and grow.
     */
    private final int count;
    private final Object2IntMap<Holder<Enchantment>> enchantments = new Object2IntLinkedOpenHashMap<>();

    public ItemStack(final ItemLike item) {
        this(item, 1);
    }

    public ItemStack(final ItemLike item, final int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(final Item other) {
        return item == other;
    }

    public boolean is(final TagKey<Item> tag) {
        return item.builtInRegistryHolder().is(tag);
    }

    public boolean isEnchanted() {
        return !enchantments.isEmpty();
    }

    public ItemEnchantments getEnchantments() {
        return new ItemEnchantments(enchantments);
    }

    /** Host: adds an enchantment (a higher level replaces a lower one). */
    public void enchant(final Holder<Enchantment> enchantment, final int level) {
        // Levels are not limited here; Minecraft ignores levels of zero or below and caps levels
        // at 255.
        enchantments.mergeInt(enchantment, level, Math::max);
    }

    public void forEachModifier(final EquipmentSlot slot, final BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        item.forEachModifier(slot, action);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
