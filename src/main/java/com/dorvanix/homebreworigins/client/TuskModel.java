package com.dorvanix.homebreworigins.client;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Three-segment tapered tusk model, built on both sides. Each tusk has 3 baked pieces:
 *   - {@code root} — thick base
 *   - {@code mid}  — middle piece
 *   - {@code tip}  — thin tip
 *
 * <p>The pieces sit at UV {@code (0, 0)}, {@code (0, 4)} and {@code (0, 8)} in a 16×16 atlas.
 */
public class TuskModel {

    /**
     * Rotations are in degrees and are converted to radians in addSide. Box coordinates are
     * relative to the segment's pivot.
     */
    private record Segment(
            String name,
            float pivotX, float pivotY, float pivotZ,
            float rotXDeg, float rotYDeg, float rotZDeg,
            float boxX, float boxY, float boxZ,
            float sizeX, float sizeY, float sizeZ,
            int u, int v) {}

    private static final List<Segment> SEGMENTS = List.of(
            new Segment("root",
                    2.20F, -1.25F, -4.15F,
                    30.0F, -12.0F, 0.0F,
                    -0.6F, -0.6F, -1.3F,
                    1.2F, 1.2F, 1.3F,
                    0, 0),
            new Segment("mid",
                    2.43F, -0.60F, -5.25F,
                    -30.0F, -16.0F, 0.0F,
                    -0.48F, -0.48F, -1.3F,
                    0.95F, 0.95F, 1.3F,
                    0, 4),
            new Segment("tip",
                    2.74F, -1.25F, -6.33F,
                    -100.0F, -20.0F, 0.0F,
                    -0.33F, -0.33F, -1.1F,
                    0.65F, 0.65F, 1.1F,
                    0, 8)
    );

    /** Bake the full tusk subtree mirrored on both sides. */
    public static ModelPart bakeRoot() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The suffixes keep the two sides' names distinct. addOrReplaceChild would otherwise let
        // the second side overwrite the first.
        addSide(root, "pos_x", false);
        addSide(root, "neg_x", true);
        // 16×16 must match the tusk texture's real size.
        return LayerDefinition.create(mesh, 16, 16).bakeRoot();
    }

    private static void addSide(PartDefinition root, String suffix, boolean mirror) {
        float sign = mirror ? -1.0F : 1.0F;
        for (Segment s : SEGMENTS) {
            float pivotX = sign * s.pivotX;
            float rotXDeg = s.rotXDeg;
            // Mirroring across x negates the pivot x and the Y and Z rotations, but keeps the X
            // rotation.
            float rotYDeg = mirror ? -s.rotYDeg : s.rotYDeg;
            float rotZDeg = mirror ? -s.rotZDeg : s.rotZDeg;
            // For mirror, the cube box is flipped across the pivot: it spans -(min+size) to -min.
            float boxX = mirror ? -(s.boxX + s.sizeX) : s.boxX;

            // mirror() flips the texture's U direction, so the image mirrors along with the
            // geometry.
            CubeListBuilder builder = CubeListBuilder.create().texOffs(s.u, s.v);
            if (mirror) builder.mirror();
            // For example, mid has min -0.48 and size 0.95, so the mirrored min is -0.47 and the
            // box spans -0.47 to 0.48.
            builder.addBox(boxX, s.boxY, s.boxZ, s.sizeX, s.sizeY, s.sizeZ);

            root.addOrReplaceChild(
                    s.name + "_" + suffix,
                    builder,
                    PartPose.offsetAndRotation(
                            pivotX, s.pivotY, s.pivotZ,
                            (float) Math.toRadians(rotXDeg),
                            (float) Math.toRadians(rotYDeg),
                            (float) Math.toRadians(rotZDeg)));
        }
    }

    private TuskModel() {}
}
