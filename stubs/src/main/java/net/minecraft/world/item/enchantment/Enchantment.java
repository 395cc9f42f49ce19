// Stand-in for Minecraft's Enchantment: an enchantment, known by its description key.
package net.minecraft.world.item.enchantment;

public record Enchantment(String descriptionId) {
}
