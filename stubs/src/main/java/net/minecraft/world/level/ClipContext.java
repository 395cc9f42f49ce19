// Stand-in for Minecraft's ClipContext: a ray segment and what it stops at (see BlockGetter.clip).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    /** Only COLLIDER and NONE exist here, so the modes need no storing. */
    public ClipContext(final Vec3 from, final Vec3 to, final ClipContext.Block block, final ClipContext.Fluid fluid,
                       final Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public enum Block {
        /** Stops at blocks that block motion. */
        COLLIDER
    }

    public enum Fluid {
        /** Fluids are passed through. */
        NONE
    }
}
