/*
 * Casts Faerie Fire along the player's line of sight. A block raycast first caps the line at the
 * first solid block, then an entity raycast looks for a living, pickable entity along that
 * shortened line, and the nearer of the two gives the impact point. Particles trace the line and
 * burst at that point, a sound plays at the caster, and FaerieFireHandler receives the point,
 * radius and duration. The activation reports success even when nothing is hit.
 */
package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.power.builtin.base.AbstractActivePower;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dorvanix.homebreworigins.event.FaerieFireHandler;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Faerie Fire: a line raycast from the caster's eyes; where it hits an entity, a block or the
 * end of range, the area is handed to {@link FaerieFireHandler} for the configured duration.
 */
public class FaerieFirePower extends AbstractActivePower<FaerieFirePower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    protected boolean execute(ServerPlayer player, Config config) {
        // The cast to ServerLevel relies on a ServerPlayer living in a server level; sendParticles
        // below needs that type.
        ServerLevel level = (ServerLevel) player.level();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();

        // 1. Block raycast first — caps the line at the first solid block so we don't punch
        //    through walls.
        Vec3 blockEnd = eye.add(look.scale(config.range()));
        // Only collision shapes stop this ray and fluids are ignored, so water or lava does not
        // shorten the line.
        BlockHitResult block = level.clip(new ClipContext(
                eye, blockEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a miss, the line runs the full range, which is 64 blocks by default.
        Vec3 lineEnd = block.getType() == HitResult.Type.MISS
                ? blockEnd
                : block.getLocation();

        // 2. Entity raycast within the shortened line.
        AABB searchBox = player.getBoundingBox()
                .expandTowards(look.scale(config.range()))
                .inflate(1.0);
        // The entity must cross the segment from the eye to lineEnd, so an entity behind the wall
        // that stopped the block ray is not picked, even though the search box spans the full
        // range. The box is grown by one block so that entities only partly inside the look path
        // are still considered.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                level, player, eye, lineEnd, searchBox,
                e -> e.isAlive() && e.isPickable() && e != player
        );
        // An entity hit moves the impact to the point where the line enters that entity; otherwise
        // the block hit or the end of range is used.
        Vec3 trailEnd = entityHit != null ? entityHit.getLocation() : lineEnd;

        // Sparse trail — one purple sparkle every 1.5 blocks, starting 1 block from the eye.
        double step = 1.5;
        // Example: a 5.0-block line gets sparkles at 1.0, 2.5 and 4.0, then 5.5 ends the loop. A
        // line shorter than one block gets no trail at all.
        double traveled = 1.0;
        double lineLen = eye.distanceTo(trailEnd);
        while (traveled < lineLen) {
            Vec3 p = eye.add(look.scale(traveled));
            // Each sparkle is a single particle placed 0.2 below the line, with a small spread and
            // zero speed.
            level.sendParticles(ParticleTypes.WITCH, p.x, p.y - 0.2, p.z, 1, 0.05, 0.05, 0.05, 0);
            traveled += step;
        }
        // Burst at the impact point (or end of range).
        level.sendParticles(ParticleTypes.ENCHANT, trailEnd.x, trailEnd.y, trailEnd.z,
                30, config.radius(), config.radius(), config.radius(), 0.4);
        // Passing null as the excluded player means the caster hears the sound as well.
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 1.0f, 1.2f);

        // 3. Apply the effect around the impact point.
        FaerieFireHandler.cast(player, trailEnd, config.radius(), config.durationSeconds());
        return true;
    }

    public record Config(
            String type,
            int durationSeconds,
            double range,
            double radius,
            int cooldownTicks,
            int hungerCost,
            String resourceCost,
            int resourceCostAmount,
            String cooldownIcon,
            boolean cooldownCountdown,
            boolean alwaysShowIcon
    ) implements AbstractActivePower.Config {

        /**
         * range and radius are in blocks, and duration is in seconds.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.INT.optionalFieldOf("duration_seconds", 60).forGetter(Config::durationSeconds),
                Codec.DOUBLE.optionalFieldOf("range", 64.0).forGetter(Config::range),
                Codec.DOUBLE.optionalFieldOf("radius", 2.0).forGetter(Config::radius),
                Codec.INT.optionalFieldOf("cooldown_ticks", 40).forGetter(Config::cooldownTicks),
                Codec.INT.optionalFieldOf("hunger_cost", 0).forGetter(Config::hungerCost),
                Codec.STRING.optionalFieldOf("resource_cost", "").forGetter(Config::resourceCost),
                Codec.INT.optionalFieldOf("resource_cost_amount", 1).forGetter(Config::resourceCostAmount),
                Codec.STRING.optionalFieldOf("cooldown_icon", "").forGetter(Config::cooldownIcon),
                Codec.BOOL.optionalFieldOf("cooldown_countdown", true).forGetter(Config::cooldownCountdown),
                Codec.BOOL.optionalFieldOf("always_show_icon", false).forGetter(Config::alwaysShowIcon)
        ).apply(inst, Config::new));
    }
}
