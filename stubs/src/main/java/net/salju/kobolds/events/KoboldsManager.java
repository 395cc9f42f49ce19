// Stand-in for Kobolds' KoboldsManager: rolls the items a kobold offers in a trade.
package net.salju.kobolds.events;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.salju.kobolds.entity.AbstractKoboldEntity;

public class KoboldsManager {

    /** Mixin target. Rolls one stack from the type's table ("weapon", "armor", anything else) with the level's random. */
    public static List<ItemStack> getTradeItems(AbstractKoboldEntity kobold, String type) {
        List<Item> table = switch (type) {
            case "weapon" -> List.of(Items.IRON_SWORD, Items.IRON_AXE);
            case "armor" -> List.of(Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.LEATHER_BOOTS);
            default -> List.of(Items.STICK);
        };
        Item rolled = table.get(kobold.level().getRandom().nextInt(table.size()));
        List<ItemStack> items = new ArrayList<>();
        items.add(new ItemStack(rolled));
        return items;
    }
}
