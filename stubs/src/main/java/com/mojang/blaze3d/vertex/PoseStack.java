// Stand-in for Blaze3D's PoseStack: a stack of JOML model matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void translate(final float x, final float y, final float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(final float x, final float y, final float z) {
        last().pose.scale(x, y, z);
    }

    public void mulPose(final Quaternionf rotation) {
        last().pose.rotate(rotation);
    }

    public void pushPose() {
        poses.addLast(new Pose(new Matrix4f(last().pose)));
    }

    public void popPose() {
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    /** True when every push has been popped again. */
    public boolean clear() {
        return poses.size() == 1;
    }

    /**
     * Holds only the position matrix, whereas Minecraft's Pose also carries a normal matrix that
     * scale and mulPose keep up to date.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(final Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
