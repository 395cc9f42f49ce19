// Stand-in for Minecraft's BlockPos: a block's integer position.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(final int x, final int y, final int z) {
        super(x, y, z);
    }

    public static BlockPos containing(final double x, final double y, final double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public static BlockPos containing(final Position position) {
        return containing(position.x(), position.y(), position.z());
    }

    public BlockPos offset(final int dx, final int dy, final int dz) {
        return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos below() {
        return offset(0, -1, 0);
    }

    public BlockPos above() {
        return offset(0, 1, 0);
    }

    /** Packs x and z in 26 bits each and y in 12, as vanilla does. */
    public long asLong() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | (long) getY() & 0xFFFL;
    }

    public Vec3 getCenter() {
        return new Vec3(getX() + 0.5, getY() + 0.5, getZ() + 0.5);
    }

    public BlockPos.MutableBlockPos mutable() {
        return new MutableBlockPos(getX(), getY(), getZ());
    }

    /**
     * Only setY is offered here. Vanilla MutableBlockPos also has set, setX, setZ, move and the
     * other setters.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(final int x, final int y, final int z) {
            super(x, y, z);
        }

        @Override
        public MutableBlockPos setY(final int y) {
            super.setY(y);
            return this;
        }
    }
}
