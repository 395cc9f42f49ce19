// Stand-in for Minecraft's PartDefinition: a part's boxes, pose and named children, baked into a ModelPart.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/**
 * Stores a part's boxes, pose and named children; bake turns each box into a cube from its two
 * corners, bakes children recursively, then applies the pose.
 */
public class PartDefinition {
    private final List<CubeListBuilder.Box> boxes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(final List<CubeListBuilder.Box> boxes, final PartPose pose) {
        this.boxes = boxes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(final String name, final CubeListBuilder cubes, final PartPose pose) {
        final PartDefinition child = new PartDefinition(List.copyOf(cubes.boxes()), pose);
        children.put(name, child);
        return child;
    }

    public ModelPart bake(final int textureWidth, final int textureHeight) {
        final List<ModelPart.Cube> cubes = new ArrayList<>();
        for (final CubeListBuilder.Box b : boxes) {
            cubes.add(new ModelPart.Cube(b.x(), b.y(), b.z(), b.x() + b.width(), b.y() + b.height(),
                    b.z() + b.depth(), b.u(), b.v(), b.mirror(), textureWidth, textureHeight));
        }
        final Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(textureWidth, textureHeight)));
        final ModelPart part = new ModelPart(cubes, baked);
        part.loadPose(pose);
        return part;
    }
}
