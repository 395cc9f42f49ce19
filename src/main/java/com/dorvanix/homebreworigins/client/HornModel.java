/*
 * Builds a baked horn model from a fixed list of rotated cube segments that describe one horn on
 * the negative-x side. bakeRoot adds every segment twice as direct children of one root: unchanged
 * with suffix neg_x, and reflected across x with suffix pos_x. Reflection negates pivot x, Y and Z
 * rotations and box extents, and mirrors the UVs. Every pivot is shifted by a shared z offset, and
 * the mesh uses a 32 by 32 texture; the caller renders the whole root in head space.
 */
package com.dorvanix.homebreworigins.client;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Procedural horn model: a list of rotated cube segments relative to the
 * head pivot, added once as-is and once mirrored across x.
 */
public class HornModel {

    // one cube of the horn: pivot, rotation in degrees, box origin and size,
    // and texture offset
    private record Segment(String name,
                           float pivotX, float pivotY, float pivotZ,
                           float rotXDeg, float rotYDeg, float rotZDeg,
                           float boxX, float boxY, float boxZ,
                           float sizeX, float sizeY, float sizeZ,
                           int u, int v) {}

    /**
     * Added to every segment's pivot z on both sides, shifting the whole horn pair 0.5 units along
     * positive z without editing each entry.
     */
    private static final float GLOBAL_Z_OFFSET = 0.5f;

    /**
     * Pivots, box origins and sizes are in model units relative to the head pivot, rotations in
     * degrees, and u, v are texture offsets in the 32 by 32 texture.
     */
    private static final List<Segment> SEGMENTS = List.of(
            // horn on the negative-x side, mirrored for the other side
            new Segment("main_0", -5.0f, -7.0f, 0.0f,    0.0f,  0.0f, 22.5f,    -1.0f, -1.75f, -1.25f,  2.5f, 2.5f, 2.5f,   0, 27),
            new Segment("main_1", -5.0f, -7.0f, 0.0f,    0.0f, 22.5f,  0.0f,    -1.95f, -1.7f, -1.25f,  2.1f, 2.0f, 2.0f,   3, 25),
            new Segment("main_3", -7.022f, -7.7f, 0.86f, 0.0f, -22.5f,  0.0f,   -0.65f, -0.9f, -1.1f,   1.8f, 1.8f, 1.8f,   0, 28),
            new Segment("main_6", -6.672f, -7.7f, 2.41f, 22.5f, 0.0f,   0.0f,   -0.95f, -1.2f, -1.3f,   1.6f, 1.6f, 1.6f,   0, 29),
            new Segment("main_8", -6.822f, -8.471f, 3.227f, -22.5f, 0.0f, 0.0f, -0.7f, -0.75f, -1.55f,  1.4f, 1.75f, 1.5f,  2, 27),
            new Segment("main_10", -6.822f, -9.913f, 3.012f, 0.0f, 0.0f,  22.5f, -0.35f, -0.4f, -1.0f,  1.2f, 1.3f, 1.2f,   0, 30),
            new Segment("main_12", -6.131f, -10.926f, 2.662f, 0.0f, 0.0f, 45.0f, -0.2f, -0.0f, -0.55f,   1.0f, 1.0f, 1.0f,  6, 28),
            new Segment("main_14", -5.566f, -11.068f, 2.612f, 0.0f, 0.0f,-22.5f, -0.7f, -0.2f, -0.4f,   0.8f, 0.8f, 0.8f,   7, 23),
            new Segment("main_16", -5.362f, -11.037f, 2.612f, 0.0f, 0.0f, 45.0f, -0.3f, -0.6f, -0.3f,   0.6f, 1.0f, 0.6f,  6, 24),
            new Segment("sec_18", -5.0f, -5.0f, 2.25f,   0.0f, 0.0f, 22.5f,      0.0f, -0.75f, -1.25f,  1.5f, 1.5f, 1.5f,   2, 27),
            new Segment("sec_19", -5.0f, -5.0f, 2.25f,   0.0f, 22.5f, 0.0f,     -0.45f, -0.5f, -1.05f, 1.1f, 1.0f, 1.0f,   2, 30),
            new Segment("sec_20", -7.022f, -5.7f, 3.11f, 0.0f, -22.5f, 0.0f,     0.55f, 0.3f, -2.0f,   0.8f, 0.8f, 0.8f,   3, 27),
            new Segment("sec_21", -6.672f, -5.7f, 4.66f, 22.5f, 0.0f, 0.0f,      0.75f, -0.6f, -2.6f,  0.6f, 0.6f, 0.6f,   9, 22),
            new Segment("sec_26", -5.622f, -5.327f, 2.974f, 45.0f, 0.0f, 0.0f,   -0.2f, -0.3f, -0.5f,  0.4f, 0.4f, 0.6f,   0, 19)
    );

    /**
     * Part names must be unique; addOrReplaceChild would silently replace an earlier part with the
     * same name.
     */
    public static ModelPart bakeRoot() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Distinct suffixes let both sides exist as separate children; with the same suffix the
        // second side would replace the first.
        addSide(root, "pos_x", true);
        addSide(root, "neg_x", false);

        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    private static void addSide(PartDefinition root, String suffix, boolean mirror) {
        // Negates pivot x on the mirrored side; main_0's pivot x of -5.0 becomes 5.0.
        float sign = mirror ? -1.0f : 1.0f;
        for (Segment s : SEGMENTS) {
            float pivotX = sign * s.pivotX();
            // Reflecting across the x plane leaves rotation about the x axis unchanged, while
            // rotations about Y and Z reverse, hence the sign flips below.
            float rotXDeg = s.rotXDeg();
            float rotYDeg = mirror ? -s.rotYDeg() : s.rotYDeg();
            float rotZDeg = mirror ? -s.rotZDeg() : s.rotZDeg();
            // reflecting the pivot is not enough; every cube's extents must
            // be reflected too
            float boxX = mirror ? -(s.boxX() + s.sizeX()) : s.boxX();

            CubeListBuilder cube = CubeListBuilder.create().texOffs(s.u(), s.v());
            // Flips the texture horizontally so the reflected cube shows its texture mirrored
            // rather than reversed.
            if (mirror) cube.mirror();
            cube.addBox(boxX, s.boxY(), s.boxZ(), s.sizeX(), s.sizeY(), s.sizeZ());

            // main_0 on the mirrored side gets pivot (5.0, -7.0, 0.5) after the sign and the
            // global z offset.
            root.addOrReplaceChild(s.name() + "_" + suffix, cube,
                    PartPose.offsetAndRotation(pivotX, s.pivotY(), s.pivotZ() + GLOBAL_Z_OFFSET,
                            (float) Math.toRadians(rotXDeg),
                            (float) Math.toRadians(rotYDeg),
                            (float) Math.toRadians(rotZDeg)));
        }
    }

    private HornModel() {}
}
