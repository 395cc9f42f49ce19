// Stand-in for Minecraft's PartPose: a model part's pivot offset (pixels) and rotation (radians).
package net.minecraft.client.model.geom;

/**
 * Holds a part's pivot offset and rotation; only offsetAndRotation builds one here.
 */
public class PartPose {
    public final float x;
    public final float y;
    public final float z;
    public final float xRot;
    public final float yRot;
    public final float zRot;

    private PartPose(final float x, final float y, final float z,
                     final float xRot, final float yRot, final float zRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public static PartPose offsetAndRotation(final float x, final float y, final float z,
                                             final float xRot, final float yRot, final float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }
}
