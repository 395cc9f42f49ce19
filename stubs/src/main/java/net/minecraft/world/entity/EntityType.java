// Stand-in for Minecraft's EntityType: factory, category and size of an entity kind, registered by id.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.Level;

/**
 * Registers each listed entity kind under its id with a factory, mob category and size, which
 * Entity reads for its box and eye height; create just calls the factory. Most kinds, from the
 * ender dragon to the dolphin, build a plain PathfinderMob rather than their own class as in
 * Minecraft, so code that tests for those classes never matches what they create.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", (type, level) -> null, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F);
    public static final EntityType<Bat> BAT = register("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F);
    public static final EntityType<PathfinderMob> ENDER_DRAGON = mob("ender_dragon", MobCategory.MONSTER, 16.0F, 8.0F);
    public static final EntityType<PathfinderMob> WITHER = mob("wither", MobCategory.MONSTER, 0.9F, 3.5F);
    public static final EntityType<PathfinderMob> IRON_GOLEM = mob("iron_golem", MobCategory.MISC, 1.4F, 2.7F);
    public static final EntityType<FireworkRocketEntity> FIREWORK_ROCKET =
            register("firework_rocket", FireworkRocketEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<PathfinderMob> FOX = mob("fox", MobCategory.CREATURE, 0.6F, 0.7F);
    public static final EntityType<PathfinderMob> CAT = mob("cat", MobCategory.CREATURE, 0.6F, 0.7F);
    public static final EntityType<PathfinderMob> OCELOT = mob("ocelot", MobCategory.CREATURE, 0.6F, 0.7F);
    public static final EntityType<PathfinderMob> POLAR_BEAR = mob("polar_bear", MobCategory.CREATURE, 1.4F, 1.4F);
    public static final EntityType<PathfinderMob> PANDA = mob("panda", MobCategory.CREATURE, 1.3F, 1.25F);
    public static final EntityType<PathfinderMob> LLAMA = mob("llama", MobCategory.CREATURE, 0.9F, 1.87F);
    public static final EntityType<PathfinderMob> TRADER_LLAMA = mob("trader_llama", MobCategory.CREATURE, 0.9F, 1.87F);
    public static final EntityType<PathfinderMob> HORSE = mob("horse", MobCategory.CREATURE, 1.3964844F, 1.6F);
    public static final EntityType<PathfinderMob> DONKEY = mob("donkey", MobCategory.CREATURE, 1.3964844F, 1.5F);
    public static final EntityType<PathfinderMob> MULE = mob("mule", MobCategory.CREATURE, 1.3964844F, 1.6F);
    public static final EntityType<PathfinderMob> COW = mob("cow", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<PathfinderMob> MOOSHROOM = mob("mooshroom", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<PathfinderMob> SHEEP = mob("sheep", MobCategory.CREATURE, 0.9F, 1.3F);
    public static final EntityType<PathfinderMob> PIG = mob("pig", MobCategory.CREATURE, 0.9F, 0.9F);
    public static final EntityType<PathfinderMob> CHICKEN = mob("chicken", MobCategory.CREATURE, 0.4F, 0.7F);
    public static final EntityType<PathfinderMob> RABBIT = mob("rabbit", MobCategory.CREATURE, 0.4F, 0.5F);
    public static final EntityType<PathfinderMob> PARROT = mob("parrot", MobCategory.CREATURE, 0.5F, 0.9F);
    public static final EntityType<PathfinderMob> TURTLE = mob("turtle", MobCategory.CREATURE, 1.2F, 0.4F);
    public static final EntityType<PathfinderMob> DOLPHIN = mob("dolphin", MobCategory.WATER_CREATURE, 0.9F, 0.6F);

    /** Creates an entity of the given type in the level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category,
                                                             float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id),
                new EntityType<>(factory, category, width, height));
    }

    private static EntityType<PathfinderMob> mob(String id, MobCategory category, float width, float height) {
        return register(id, PathfinderMob::new, category, width, height);
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.getHolder(BuiltInRegistries.ENTITY_TYPE.getKey(this)).orElseThrow();
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
