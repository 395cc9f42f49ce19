// Stand-in for Minecraft's DamageSources: makes damage sources from the host's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** One shared instance serves every level. */
    public static final DamageSources INSTANCE = new DamageSources();

    private DamageSources() {
    }

    public DamageSource source(final ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    /**
     * Reads the damage type from BuiltInRegistries, and orElseThrow throws NoSuchElementException
     * for an unregistered key. In Minecraft, damage types come from each level's registry access,
     * not from a built-in registry.
     */
    public DamageSource source(final ResourceKey<DamageType> key, final Entity directEntity, final Entity causingEntity) {
        return new DamageSource(BuiltInRegistries.DAMAGE_TYPE.getHolder(key.location()).orElseThrow(), directEntity, causingEntity);
    }

    public DamageSource mobAttack(final LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(final Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource indirectMagic(final Entity directEntity, final Entity causingEntity) {
        return source(DamageTypes.INDIRECT_MAGIC, directEntity, causingEntity);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource freeze() {
        return source(DamageTypes.FREEZE);
    }

    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource arrow(final Entity projectile, final Entity owner) {
        return source(DamageTypes.ARROW, projectile, owner);
    }
}
