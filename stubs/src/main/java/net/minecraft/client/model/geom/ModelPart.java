// Stand-in for Minecraft's ModelPart: cubes and named children under a pose; render() emits cube corners.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(final List<Cube> cubes, final Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = children;
    }

    public void loadPose(final PartPose pose) {
        x = pose.x;
        y = pose.y;
        z = pose.z;
        xRot = pose.xRot;
        yRot = pose.yRot;
        zRot = pose.zRot;
    }

    public ModelPart getChild(final String name) {
        final ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** Host: this part's own cubes. */
    public List<Cube> cubes() {
        return cubes;
    }

    /** Moves to the pivot (pixels to blocks) and applies the Z, Y, X rotations. */
    public void translateAndRotate(final PoseStack poseStack) {
        poseStack.translate(x / 16.0f, y / 16.0f, z / 16.0f);
        if (xRot != 0.0f || yRot != 0.0f || zRot != 0.0f) {
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }

    /** Writes the 8 corners of each cube (then of each child) into the consumer, in block units. */
    public void render(final PoseStack poseStack, final VertexConsumer consumer, final int packedLight,
                       final int packedOverlay) {
        if (!visible) {
            return;
        }
        poseStack.pushPose();
        translateAndRotate(poseStack);
        final PoseStack.Pose pose = poseStack.last();
        for (final Cube cube : cubes) {
            for (int i = 0; i < 8; i++) {
                consumer.addVertex(pose,
                        ((i & 1) == 0 ? cube.minX() : cube.maxX()) / 16.0f,
                        ((i & 2) == 0 ? cube.minY() : cube.maxY()) / 16.0f,
                        ((i & 4) == 0 ? cube.minZ() : cube.maxZ()) / 16.0f);
            }
        }
        for (final ModelPart child : children.values()) {
            child.render(poseStack, consumer, packedLight, packedOverlay);
        }
        poseStack.popPose();
    }

    /** A box in model pixels with its texture offset on a texture of the given size. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                       int u, int v, boolean mirror, int textureWidth, int textureHeight) {
    }
}
