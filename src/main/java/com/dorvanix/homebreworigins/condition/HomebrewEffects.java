package com.dorvanix.homebreworigins.condition;

import com.dorvanix.homebreworigins.HomebrewOrigins;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Conditions inflicted by the races. They are plain {@link MobEffect effects}, so they show up in the inventory, persist and tick like any other effect. */
public final class HomebrewEffects
{
    /** Namespace for every id below. */
    public static final String MODID = HomebrewOrigins.MODID;

    /**
     * The holders resolve only after this register has run. STUNNED's -1.0 ADD_MULTIPLIED_TOTAL
     * modifiers scale the final value by (1 - 1), so a speed of 0.1 becomes 0.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
        DeferredRegister.create(Registries.MOB_EFFECT, MODID);

    /** Movement and jump are crippled. */
    public static final DeferredHolder<MobEffect, MobEffect> STUNNED = EFFECTS.register("stunned", () ->
        new StunnedEffect(0xC9B458)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED,
                ResourceLocation.fromNamespaceAndPath(MODID, "stunned_speed"), -1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
            .addAttributeModifier(Attributes.JUMP_STRENGTH,
                ResourceLocation.fromNamespaceAndPath(MODID, "stunned_jump"), -1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * The int passed to each effect is its RGB colour.
     */
    public static final DeferredHolder<MobEffect, MobEffect> CHARMED = EFFECTS.register("charmed", () ->
        new CharmedEffect(0xE0629F));

    public static final DeferredHolder<MobEffect, MobEffect> FAERIE_FIRE = EFFECTS.register("faerie_fire", () ->
        new FaerieFireEffect(0xB57BFF));


    /** Entity types exempt from these conditions and from lures. Read from the data pack tag. */
    public static final TagKey<EntityType<?>> STUN_IMMUNE = TagKey.create(Registries.ENTITY_TYPE,
        ResourceLocation.fromNamespaceAndPath(MODID, "stun_immune"));


    private HomebrewEffects()
    {
    }

}
