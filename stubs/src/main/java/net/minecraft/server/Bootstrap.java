// Stand-in for Minecraft's Bootstrap: initialises the constant classes and puts the vanilla tag and attribute data in.
package net.minecraft.server;

import java.lang.invoke.MethodHandles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.Tags;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        final MethodHandles.Lookup lookup = MethodHandles.lookup();
        for (final Class<?> constants : new Class<?>[] {Fluids.class, Blocks.class, Attributes.class, Items.class,
                EntityType.class, MobEffects.class, SoundEvents.class, ParticleTypes.class, DamageTypes.class,
                Enchantments.class}) {
            try {
                lookup.ensureInitialized(constants);
            } catch (final IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        // In this stub, tag members are filled in here. In Minecraft, tag contents come from data
        // packs when they load, not from bootStrap, and the vanilla tags hold more members than
        // these lists, such as coarse dirt in dirt.
        BuiltInRegistries.BLOCK.addTag(BlockTags.BASE_STONE_OVERWORLD, Blocks.STONE);
        BuiltInRegistries.BLOCK.addTag(BlockTags.DIRT, Blocks.DIRT, Blocks.GRASS_BLOCK);
        BuiltInRegistries.BLOCK.addTag(BlockTags.SAND, Blocks.SAND);
        BuiltInRegistries.BLOCK.addTag(BlockTags.STONE_BRICKS, Blocks.STONE_BRICKS);
        BuiltInRegistries.BLOCK.addTag(BlockTags.FIRE, Blocks.FIRE);
        BuiltInRegistries.BLOCK.addTag(BlockTags.CAMPFIRES, Blocks.CAMPFIRE);
        BuiltInRegistries.BLOCK.addTag(BlockTags.LEAVES, Blocks.OAK_LEAVES);
        BuiltInRegistries.FLUID.addTag(FluidTags.LAVA, Fluids.LAVA);
        BuiltInRegistries.ITEM.addTag(ItemTags.SWORDS, Items.IRON_SWORD);
        BuiltInRegistries.ITEM.addTag(ItemTags.AXES, Items.IRON_AXE);
        BuiltInRegistries.ENTITY_TYPE.addTag(EntityTypeTags.UNDEAD, EntityType.ZOMBIE, EntityType.SKELETON, EntityType.WITHER);
        BuiltInRegistries.ENTITY_TYPE.addTag(Tags.EntityTypes.BOSSES, EntityType.ENDER_DRAGON, EntityType.WITHER);
        damageTag(DamageTypeTags.BYPASSES_INVULNERABILITY, DamageTypes.OUT_OF_WORLD, DamageTypes.GENERIC_KILL);
        damageTag(DamageTypeTags.IS_FIRE, DamageTypes.IN_FIRE, DamageTypes.ON_FIRE);
        damageTag(DamageTypeTags.IS_PROJECTILE, DamageTypes.ARROW);
        damageTag(Tags.DamageTypes.IS_MAGIC, DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC);

        // Vanilla health, speed and attack damage (-1: the type has no attack damage).
        attributes(EntityType.PLAYER, 20, 0.1, 1);
        attributes(EntityType.ZOMBIE, 20, 0.23, 3);
        attributes(EntityType.SKELETON, 20, 0.25, 2);
        attributes(EntityType.WITHER, 300, 0.6, 2);
        attributes(EntityType.ENDER_DRAGON, 200, 0.7, -1);
        attributes(EntityType.IRON_GOLEM, 100, 0.25, 15);
        attributes(EntityType.BAT, 6, 0.7, -1);
        attributes(EntityType.WOLF, 8, 0.3, 4);
        attributes(EntityType.FOX, 10, 0.3, 2);
        attributes(EntityType.CAT, 10, 0.3, 3);
        attributes(EntityType.OCELOT, 10, 0.3, 3);
        attributes(EntityType.POLAR_BEAR, 30, 0.25, 6);
        attributes(EntityType.PANDA, 20, 0.15, 6);
        attributes(EntityType.DOLPHIN, 10, 1.2, 3);
        attributes(EntityType.RABBIT, 3, 0.3, 3);
    }

    @SafeVarargs
    private static void damageTag(final TagKey<DamageType> tag, final ResourceKey<DamageType>... keys) {
        for (final ResourceKey<DamageType> key : keys) {
            BuiltInRegistries.DAMAGE_TYPE.addTag(tag, BuiltInRegistries.DAMAGE_TYPE.get(key.location()));
        }
    }

    /**
     * Only these three attributes are added on top of DefaultAttributes.livingBuilder(), whereas
     * Minecraft's suppliers for these mobs set more, such as the zombie's follow range.
     */
    private static void attributes(final EntityType<?> type, final double health, final double speed, final double attack) {
        final AttributeSupplier.Builder builder = DefaultAttributes.livingBuilder()
                .add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, speed);
        if (attack >= 0) {
            builder.add(Attributes.ATTACK_DAMAGE, attack);
        }
        DefaultAttributes.put(type, builder.build());
    }
}
