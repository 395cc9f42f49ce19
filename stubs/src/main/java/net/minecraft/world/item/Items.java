// Stand-in for Minecraft's Items: the items the mod and the host's data name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", new Item());
    public static final Item LEATHER_BOOTS = register("leather_boots", new ArmorItem(EquipmentSlot.FEET, 1, 0));
    /**
     * Here the iron sword and iron axe are plain items with no attack damage or speed modifiers,
     * unlike Minecraft's.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item());
    public static final Item IRON_AXE = register("iron_axe", new Item());
    public static final Item STICK = register("stick", new Item());
    public static final Item IRON_HELMET = register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, 0));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, 6, 0));
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new ArmorItem(EquipmentSlot.CHEST, 8, 2));
    public static final Item FIREWORK_ROCKET = register("firework_rocket", new Item());

    private Items() {
    }

    private static Item register(final String name, final Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
