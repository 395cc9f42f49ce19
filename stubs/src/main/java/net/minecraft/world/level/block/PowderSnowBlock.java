// Stand-in for Minecraft's PowderSnowBlock: who can walk on powder snow (a mixin target).
package net.minecraft.world.level.block;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

public class PowderSnowBlock extends Block {
    public PowderSnowBlock() {
        super(false, 1);
    }

    public static boolean canEntityWalkOnPowderSnow(final Entity entity) {
        return entity instanceof LivingEntity living && living.getItemBySlot(EquipmentSlot.FEET).is(Items.LEATHER_BOOTS);
    }
}
