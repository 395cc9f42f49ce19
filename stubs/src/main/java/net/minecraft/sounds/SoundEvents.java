// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ALLAY_ITEM_GIVEN = register("entity.allay.item_given").value();
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime").value();
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate").value();
    public static final SoundEvent BELL_BLOCK = register("block.bell.use").value();
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use").value();
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = register("entity.generic.explode");
    public static final SoundEvent IRON_GOLEM_ATTACK = register("entity.iron_golem.attack").value();
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("entity.warden.sonic_charge").value();

    private SoundEvents() {
    }

    private static Holder.Reference<SoundEvent> register(final String name) {
        final ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
