// Stand-in for Minecraft's BlockHitResult: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    /**
     * Carries no hit face in this stub, whereas Minecraft's BlockHitResult also records the
     * direction of the hit.
     */
    public BlockHitResult(final Vec3 location, final BlockPos blockPos) {
        this(location, blockPos, false);
    }

    private BlockHitResult(final Vec3 location, final BlockPos blockPos, final boolean miss) {
        super(location);
        this.blockPos = blockPos;
        this.miss = miss;
    }

    public static BlockHitResult miss(final Vec3 location, final BlockPos blockPos) {
        return new BlockHitResult(location, blockPos, true);
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
