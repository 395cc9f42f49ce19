// Stand-in for Minecraft's PathNavigation: records the mob's movement goal instead of pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 targetPos;
    private int stopCount;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetPos = new Vec3(x, y, z);
        return true;
    }

    public void stop() {
        targetPos = null;
        stopCount++;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    /** Host: the current goal, or null. */
    public Vec3 getTargetPos() {
        return targetPos;
    }

    /** Host: how many times stop() was called. */
    public int stopCount() {
        return stopCount;
    }
}
