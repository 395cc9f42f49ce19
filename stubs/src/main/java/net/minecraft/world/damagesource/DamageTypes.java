// Stand-in for Minecraft's DamageTypes: the damage type keys the mod and host use (registered in the host registry).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Creates each key and registers a DamageType with only a message id in a built-in registry;
 * Minecraft instead loads damage types from data packs.
 */
public interface DamageTypes {
    ResourceKey<DamageType> GENERIC = register("generic", "generic");
    ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    ResourceKey<DamageType> OUT_OF_WORLD = register("out_of_world", "outOfWorld");
    ResourceKey<DamageType> FALL = register("fall", "fall");
    ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire");
    ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
    ResourceKey<DamageType> FREEZE = register("freeze", "freeze");
    ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt");
    ResourceKey<DamageType> MAGIC = register("magic", "magic");
    ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic");
    ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = register("mob_attack_no_aggro", "mob");
    ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
    ResourceKey<DamageType> ARROW = register("arrow", "arrow");

    private static ResourceKey<DamageType> register(final String name, final String msgId) {
        final ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        BuiltInRegistries.DAMAGE_TYPE.register(id, new DamageType(msgId));
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
