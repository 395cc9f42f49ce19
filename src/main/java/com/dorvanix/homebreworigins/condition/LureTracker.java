package com.dorvanix.homebreworigins.condition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side lures. While a lure is live, every hostile creature within its radius is drawn to it: its target is
 * dropped and it is walked to the lure until the lure expires.
 */
public final class LureTracker
{
    /** How often the mobs are sent back to the lure, in ticks. */
    private static final int REPATH_TICKS = 10;


    /** One live lure, with the level it was placed in. */
    private record Lure(ServerLevel level, Vec3 pos, long expiry, double radius)
    {
    }


    /**
     * A plain ArrayList shared by every level. add, tick and clear must all run on one thread.
     */
    private static final List<Lure> LURES = new ArrayList<>();


    private LureTracker()
    {
    }


    /** Place a lure at the given position for the given number of ticks. */
    public static void add(ServerLevel level, Vec3 pos, int ticks, double radius)
    {
        // Expiry is absolute game time in the lure's own level. Placed at 1000 for 60 ticks, it
        // ends at 1060. Zero or negative ticks end it on the next tick.
        LURES.add(new Lure(level, pos, level.getGameTime() + ticks, radius));
    }


    /** Per-tick server upkeep: keep the enemies walking to their lure and retire the expired ones. */
    public static void tick()
    {
        if (LURES.isEmpty()) return;

        var iterator = LURES.iterator();

        while (iterator.hasNext())
        {
            var lure = iterator.next();

            var level = lure.level();
            // Each lure reads its own level's clock, because levels keep separate game times.
            var now = level.getGameTime();

            if (now >= lure.expiry())
            {
                // Removing through the iterator avoids a ConcurrentModificationException.
                iterator.remove();
                continue;
            }

            // Pulls happen only on multiples of 10 in game time. A lure placed at 1003 first pulls
            // at 1010.
            if (now % REPATH_TICKS != 0) continue;

            // This is a cube of side 2 × radius, so its corners reach past the radius.
            var box = new AABB(lure.pos(), lure.pos()).inflate(lure.radius());

            for (var mob : level.getEntitiesOfClass(Mob.class, box,
                    mob -> mob instanceof Enemy && mob.isAlive()
                        && !mob.getType().is(HomebrewEffects.STUN_IMMUNE)))
            {
                mob.setTarget(null);
                mob.getNavigation().moveTo(lure.pos().x, lure.pos().y, lure.pos().z, 1.1D);
            }
        }
    }


    public static void clear()
    {
        LURES.clear();
    }

}
