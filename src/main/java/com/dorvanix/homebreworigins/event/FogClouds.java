/*
 * Keeps a static list of timed, per-player fog clouds that stop mobs from locking onto targets
 * across them. start records a cloud at the owner's position, filterTarget cancels target changes
 * while a cloud is active, and onServerTick draws particles, clears targets that mobs already hold
 * and drops expired clouds. All three share CLOUDS, so a cloud affects targeting from the moment
 * start adds it until the first tick where its dimension's game time reaches expires.
 */
package com.dorvanix.homebreworigins.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class FogClouds {
    /**
     * expires is an absolute game time in the cloud's own dimension, and center is fixed when the
     * cloud is created, so the cloud stays where it was cast and does not follow its owner.
     */
    private record Cloud(UUID owner, ResourceKey<Level> dimension, Vec3 center, double radius, double reach, long expires) {}

    private static final List<Cloud> CLOUDS = new ArrayList<>();

    private FogClouds() {
    }

    public static void start(ServerPlayer owner, double radius, int durationTicks, double reach) {
        ServerLevel level = (ServerLevel) owner.level();
        // Replace any existing cloud owned by this player so they don't stack.
        CLOUDS.removeIf(cloud -> cloud.owner().equals(owner.getUUID()));
        // Example: a cloud started at game time 1000 with durationTicks 200 gets expires 1200, and
        // the tick loop removes it on the first tick where that dimension's time is 1200 or more.
        CLOUDS.add(new Cloud(owner.getUUID(), level.dimension(), owner.position(), radius, reach,
                level.getGameTime() + durationTicks));
        level.playSound(null, owner.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.8f, 0.6f);
    }

    public static void filterTarget(LivingChangeTargetEvent event, Mob mob, LivingEntity target) {
        if (CLOUDS.isEmpty()) {
            return;
        }
        // The mob-to-target distance is computed once and reused for every cloud, and only clouds
        // in the mob's dimension are considered.
        double distance = mob.distanceTo(target);
        for (Cloud cloud : CLOUDS) {
            if (!cloud.dimension().equals(mob.level().dimension())) continue;
            // Only block when the combatants are farther apart than the cloud's reach.
            if (distance <= cloud.reach()) continue;
            // Either combatant being inside is enough; for example, with radius 5 and reach 3, a
            // mob inside the cloud and a target 10 blocks away cancels the change, while a target
            // 2 blocks away is let through.
            if (inside(cloud, mob.position()) || inside(cloud, target.position())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        if (CLOUDS.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        Iterator<Cloud> it = CLOUDS.iterator();
        while (it.hasNext()) {
            Cloud cloud = it.next();
            ServerLevel level = server.getLevel(cloud.dimension());
            // A dimension that is missing or unloaded also drops the cloud, and removal goes
            // through the iterator so the loop can keep walking the same list.
            if (level == null || level.getGameTime() >= cloud.expires()) {
                it.remove();
                continue;
            }

            long now = level.getGameTime();
            // Particles are sent every 4th game tick, and their spread is 45% of the radius, for
            // example 2.25 blocks for a radius of 5.
            if (now % 4 == 0) {
                Vec3 center = cloud.center();
                double spread = cloud.radius() * 0.45;
                // Thick white cloud + drifting wisps around the cloud center.
                level.sendParticles(ParticleTypes.CLOUD, center.x, center.y + 1.0, center.z, 14,
                        spread, 0.6, spread, 0.01);
                level.sendParticles(ParticleTypes.POOF, center.x, center.y + 0.6, center.z, 4,
                        spread, 0.4, spread, 0.01);
            }

            // Every 10th tick, mobs that already hold a target are checked with the same reach and
            // inside rules as filterTarget. The search box reaches radius plus 16 blocks, for
            // example 21 for a radius of 5, so mobs outside the cloud whose target is inside it
            // are found too.
            if (now % 10 == 0) {
                Vec3 center = cloud.center();
                List<Mob> mobs = level.getEntitiesOfClass(
                        Mob.class,
                        new AABB(center, center).inflate(cloud.radius() + 16.0),
                        m -> m.isAlive() && m.getTarget() != null);
                for (Mob mob : mobs) {
                    LivingEntity target = mob.getTarget();
                    if (target == null) continue;
                    if (mob.distanceTo(target) <= cloud.reach()) continue;
                    if (inside(cloud, mob.position()) || inside(cloud, target.position())) {
                        mob.setTarget(null);
                    }
                }
            }
        }
    }

    /**
     * Squared distances are compared so no square root is needed; a radius of 5 accepts a squared
     * distance up to 25, so a point on the boundary counts as inside.
     */
    private static boolean inside(Cloud cloud, Vec3 pos) {
        return pos.distanceToSqr(cloud.center()) <= cloud.radius() * cloud.radius();
    }
}
