package com.dorvanix.homebreworigins.condition;

import org.joml.Vector3f;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Particle and sound helpers for the condition effects. They act on the server side only, where
 * sendParticles reaches every client near the entity; on the client they do nothing.
 */
public final class EffectFx
{
    /** Stunned stars, in the stunned colour. */
    public static final ParticleOptions STAR = dust(0xC9B458);

    /** Faerie fire sparkles, in the faerie fire colour. */
    public static final ParticleOptions FAE = dust(0xB57BFF);


    private EffectFx()
    {
    }


    /** Particles just above the head, spread sideways by {@code spread}. */
    public static void above(LivingEntity entity, ParticleOptions particle, int count, double spread)
    {
        if (!(entity.level() instanceof ServerLevel level)) return;
        level.sendParticles(particle, entity.getX(), entity.getY() + entity.getBbHeight() + 0.3, entity.getZ(),
            count, spread, 0.1, spread, 0.0);
    }


    /**
     * {@code count} particles evenly spaced on a circle of {@code radius} around the head,
     * {@code height} above it. The circle turns by {@code step} radians per tick of the entity's age.
     */
    public static void orbit(LivingEntity entity, ParticleOptions particle, int count, double radius, double height, double step)
    {
        if (!(entity.level() instanceof ServerLevel level)) return;
        double y = entity.getY() + entity.getBbHeight() + height;
        double turn = entity.tickCount * step;
        for (int i = 0; i < count; i++) {
            double angle = turn + i * (Math.PI * 2.0 / count);
            level.sendParticles(particle, entity.getX() + Math.cos(angle) * radius, y,
                entity.getZ() + Math.sin(angle) * radius, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }


    /** Particles spread over the whole body. */
    public static void around(LivingEntity entity, ParticleOptions particle, int count, double speed)
    {
        if (!(entity.level() instanceof ServerLevel level)) return;
        double halfWidth = entity.getBbWidth() / 2.0;
        double halfHeight = entity.getBbHeight() / 2.0;
        level.sendParticles(particle, entity.getX(), entity.getY() + halfHeight, entity.getZ(),
            count, halfWidth, halfHeight, halfWidth, speed);
    }


    /** A sound at the entity, heard by everyone near. */
    public static void sound(LivingEntity entity, SoundEvent sound, float volume, float pitch)
    {
        if (!(entity.level() instanceof ServerLevel level)) return;
        level.playSound(null, entity.blockPosition(), sound, SoundSource.PLAYERS, volume, pitch);
    }


    private static ParticleOptions dust(int rgb)
    {
        Vector3f color = new Vector3f((rgb >> 16 & 0xFF) / 255f, (rgb >> 8 & 0xFF) / 255f, (rgb & 0xFF) / 255f);
        return new DustParticleOptions(color, 1.0f);
    }

}
