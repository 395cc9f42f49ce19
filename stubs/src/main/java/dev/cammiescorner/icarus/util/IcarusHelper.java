// Stand-in for Icarus' IcarusHelper: the wing checks, assigned by Icarus' Main (fields left non-final on purpose).
package dev.cammiescorner.icarus.util;

import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class IcarusHelper {
    public static Predicate<LivingEntity> hasWings = entity -> false;
    public static Function<LivingEntity, ItemStack> getEquippedWings = entity -> ItemStack.EMPTY;
}
