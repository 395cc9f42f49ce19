// Stand-in for Blaze3D's VertexConsumer: receives vertex positions (no colour, UV or normal data).
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    /** Adds the position transformed by the pose's matrix. */
    default VertexConsumer addVertex(final PoseStack.Pose pose, final float x, final float y, final float z) {
        final Vector3f p = pose.pose().transformPosition(x, y, z, new Vector3f());
        return addVertex(p.x, p.y, p.z);
    }
}
