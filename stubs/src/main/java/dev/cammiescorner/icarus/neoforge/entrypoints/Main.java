// Stand-in for Icarus' mod entrypoint: registers the wings item and assigns IcarusHelper's wing checks.
package dev.cammiescorner.icarus.neoforge.entrypoints;

import dev.cammiescorner.icarus.util.IcarusHelper;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;

public class Main {
    public static final ResourceLocation WINGS_ID =
            ResourceLocation.fromNamespaceAndPath("icarus", "light_gray_feathered_wings");

    public Main(IEventBus modBus) {
        if (!BuiltInRegistries.ITEM.containsKey(WINGS_ID)) {
            Registry.register(BuiltInRegistries.ITEM, WINGS_ID, new Item());
        }
        // The two PUTSTATICs the homebreworigins mixin redirects.
        IcarusHelper.hasWings = entity -> !chestWings(entity).isEmpty();
        IcarusHelper.getEquippedWings = Main::chestWings;
    }

    /** The chest-slot stack when it is the wings item, else empty. */
    private static ItemStack chestWings(LivingEntity entity) {
        ItemStack chest = entity.getItemBySlot(EquipmentSlot.CHEST);
        return chest.is(BuiltInRegistries.ITEM.get(WINGS_ID)) ? chest : ItemStack.EMPTY;
    }
}
