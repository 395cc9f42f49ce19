// Stand-in for Minecraft's ItemEnchantments: an item's enchantments with their levels.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    private final Object2IntMap<Holder<Enchantment>> levels;

    public ItemEnchantments(final Object2IntMap<Holder<Enchantment>> levels) {
        this.levels = Object2IntMaps.unmodifiable(levels);
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }
}
