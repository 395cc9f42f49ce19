// Stand-in for Minecraft's BlockGetter: block and fluid states by position, and block raycasts.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /**
     * Walks the blocks along the segment (grid traversal) and stops at the first one that blocks
     * motion (the only stop rule: COLLIDER, fluids passed through); a MISS at the end point otherwise.
     */
    default BlockHitResult clip(final ClipContext context) {
        final Vec3 from = context.getFrom();
        final Vec3 to = context.getTo();
        final double[] start = {from.x, from.y, from.z};
        final double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        final int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        final int[] step = new int[3];
        final double[] next = new double[3];
        final double[] stride = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = (int) Math.signum(delta[axis]);
            stride[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(delta[axis]);
            final double border = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : border * stride[axis];
        }
        double t = 0;
        while (true) {
            final BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (getBlockState(pos).blocksMotion()) {
                return new BlockHitResult(from.add(delta[0] * t, delta[1] * t, delta[2] * t), pos);
            }
            final int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) {
                return BlockHitResult.miss(to, BlockPos.containing(to));
            }
            t = next[axis];
            cell[axis] += step[axis];
            next[axis] += stride[axis];
        }
    }
}
