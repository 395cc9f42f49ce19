/*
 * Builds a pair of curved horns from twenty small boxes, ten per side, and bakes them into one
 * ModelPart tree with a 32 by 32 texture. Every segment is a box centred on its own pivot and
 * turned only about the x axis. The curve therefore comes entirely from how the pivots and pitch
 * angles change from one segment to the next. The right horn repeats the left with each pivot x
 * negated. Each bakeRoot call returns a fresh tree whose pieces are named horn_left_0 to
 * horn_left_9 and horn_right_0 to horn_right_9.
 */
package com.dorvanix.homebreworigins.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Tiefling horn model — two 10-segment curving horns, each segment a single addBox().
 *
 * <p>Right side mirrors left across the body's Y axis by negating the pivot x; boxes and
 * rotations are the same on both sides.
 *
 * <p>The texture atlas is 32×32.
 */
public final class TieflingHornModel {

    /**
     * The private constructor stops instances; the class only offers the static builder.
     */
    private TieflingHornModel() {}

    public static ModelPart bakeRoot() {
        MeshDefinition mesh = new MeshDefinition();
        // Every child is added directly under the root, so no segment inherits another's
        // transform. Each pivot is an absolute position in root space, not an offset from the
        // previous segment.
        PartDefinition root = mesh.getRoot();

        // ============================================================
        // LEFT HORN — 10 segments
        // ============================================================
        root.addOrReplaceChild("horn_left_0",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1.245F, -1.245F, -0.595F, 2.490F, 2.490F, 1.190F),
                PartPose.offsetAndRotation(2.772F, -7.839F, -2.653F, 1.69050F, 0.00000F, 0.00000F));

        // Each box starts at minus half its size on every axis, e.g. -1.135 with size 2.270, so
        // the pivot sits at the box centre. The width shrinks by 0.22 per segment, from 2.490 at
        // the base to 0.510 at the tip.
        root.addOrReplaceChild("horn_left_1",
                CubeListBuilder.create()
                        .texOffs(8, 0)
                        .addBox(-1.135F, -1.135F, -0.530F, 2.270F, 2.270F, 1.060F),
                PartPose.offsetAndRotation(3.099F, -8.641F, -2.661F, 1.44842F, 0.00000F, 0.00000F));

        // Texture offsets step along the top row of the atlas, u = 0, 8, 15 and 22, for the first
        // four segments; the rest move to the row at v = 4.
        root.addOrReplaceChild("horn_left_2",
                CubeListBuilder.create()
                        .texOffs(15, 0)
                        .addBox(-1.025F, -1.025F, -0.480F, 2.050F, 2.050F, 0.960F),
                PartPose.offsetAndRotation(3.378F, -9.306F, -2.484F, 1.15876F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_left_3",
                CubeListBuilder.create()
                        .texOffs(22, 0)
                        .addBox(-0.915F, -0.915F, -0.455F, 1.830F, 1.830F, 0.910F),
                PartPose.offsetAndRotation(3.580F, -9.859F, -2.144F, 0.87890F, 0.00000F, 0.00000F));

        // The pitch falls from 1.69050 rad at the base to 0.40191 at segment 7, then rises
        // slightly to 0.43767 at the tip, which gives the horn its bend.
        root.addOrReplaceChild("horn_left_4",
                CubeListBuilder.create()
                        .texOffs(0, 4)
                        .addBox(-0.805F, -0.805F, -0.435F, 1.610F, 1.610F, 0.870F),
                PartPose.offsetAndRotation(3.686F, -10.324F, -1.662F, 0.66160F, 0.00000F, 0.00000F));

        // Pivot x goes out from 2.772 to 3.686 at segments 4 and 5 and back to 2.772 at the tip,
        // so the horn bows outward. Meanwhile y climbs from -7.839 to -12.191 and z moves from
        // -2.653 to 2.153.
        root.addOrReplaceChild("horn_left_5",
                CubeListBuilder.create()
                        .texOffs(5, 4)
                        .addBox(-0.695F, -0.695F, -0.430F, 1.390F, 1.390F, 0.860F),
                PartPose.offsetAndRotation(3.686F, -10.726F, -1.058F, 0.51828F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_left_6",
                CubeListBuilder.create()
                        .texOffs(10, 4)
                        .addBox(-0.585F, -0.585F, -0.435F, 1.170F, 1.170F, 0.870F),
                PartPose.offsetAndRotation(3.580F, -11.088F, -0.353F, 0.43655F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_left_7",
                CubeListBuilder.create()
                        .texOffs(15, 4)
                        .addBox(-0.475F, -0.475F, -0.455F, 0.950F, 0.950F, 0.910F),
                PartPose.offsetAndRotation(3.378F, -11.437F, 0.431F, 0.40191F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_left_8",
                CubeListBuilder.create()
                        .texOffs(19, 4)
                        .addBox(-0.365F, -0.365F, -0.475F, 0.730F, 0.730F, 0.950F),
                PartPose.offsetAndRotation(3.099F, -11.797F, 1.273F, 0.40425F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_left_9",
                CubeListBuilder.create()
                        .texOffs(23, 4)
                        .addBox(-0.255F, -0.255F, -0.500F, 0.510F, 0.510F, 1.000F),
                PartPose.offsetAndRotation(2.772F, -12.191F, 2.153F, 0.43767F, 0.00000F, 0.00000F));

        // ============================================================
        // RIGHT HORN — mirror across body Y axis (pivot x negated)
        // ============================================================
        root.addOrReplaceChild("horn_right_0",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1.245F, -1.245F, -0.595F, 2.490F, 2.490F, 1.190F),
                PartPose.offsetAndRotation(-2.772F, -7.839F, -2.653F, 1.69050F, 0.00000F, 0.00000F));

        // Negating only pivot x mirrors the shape because every yaw and roll is zero and every box
        // is centred on its pivot. If a non-zero y or z rotation were added, the right side would
        // also need it negated.
        root.addOrReplaceChild("horn_right_1",
                CubeListBuilder.create()
                        .texOffs(8, 0)
                        .addBox(-1.135F, -1.135F, -0.530F, 2.270F, 2.270F, 1.060F),
                PartPose.offsetAndRotation(-3.099F, -8.641F, -2.661F, 1.44842F, 0.00000F, 0.00000F));

        // The right horn reuses the left's texture offsets and adds no mirror() call, so both
        // horns read the same atlas pixels.
        root.addOrReplaceChild("horn_right_2",
                CubeListBuilder.create()
                        .texOffs(15, 0)
                        .addBox(-1.025F, -1.025F, -0.480F, 2.050F, 2.050F, 0.960F),
                PartPose.offsetAndRotation(-3.378F, -9.306F, -2.484F, 1.15876F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_right_3",
                CubeListBuilder.create()
                        .texOffs(22, 0)
                        .addBox(-0.915F, -0.915F, -0.455F, 1.830F, 1.830F, 0.910F),
                PartPose.offsetAndRotation(-3.580F, -9.859F, -2.144F, 0.87890F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_right_4",
                CubeListBuilder.create()
                        .texOffs(0, 4)
                        .addBox(-0.805F, -0.805F, -0.435F, 1.610F, 1.610F, 0.870F),
                PartPose.offsetAndRotation(-3.686F, -10.324F, -1.662F, 0.66160F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_right_5",
                CubeListBuilder.create()
                        .texOffs(5, 4)
                        .addBox(-0.695F, -0.695F, -0.430F, 1.390F, 1.390F, 0.860F),
                PartPose.offsetAndRotation(-3.686F, -10.726F, -1.058F, 0.51828F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_right_6",
                CubeListBuilder.create()
                        .texOffs(10, 4)
                        .addBox(-0.585F, -0.585F, -0.435F, 1.170F, 1.170F, 0.870F),
                PartPose.offsetAndRotation(-3.580F, -11.088F, -0.353F, 0.43655F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_right_7",
                CubeListBuilder.create()
                        .texOffs(15, 4)
                        .addBox(-0.475F, -0.475F, -0.455F, 0.950F, 0.950F, 0.910F),
                PartPose.offsetAndRotation(-3.378F, -11.437F, 0.431F, 0.40191F, 0.00000F, 0.00000F));

        root.addOrReplaceChild("horn_right_8",
                CubeListBuilder.create()
                        .texOffs(19, 4)
                        .addBox(-0.365F, -0.365F, -0.475F, 0.730F, 0.730F, 0.950F),
                PartPose.offsetAndRotation(-3.099F, -11.797F, 1.273F, 0.40425F, 0.00000F, 0.00000F));

        // Boxes, sizes and angles must stay equal to the matching left segment for the two horns
        // to remain symmetric.
        root.addOrReplaceChild("horn_right_9",
                CubeListBuilder.create()
                        .texOffs(23, 4)
                        .addBox(-0.255F, -0.255F, -0.500F, 0.510F, 0.510F, 1.000F),
                PartPose.offsetAndRotation(-2.772F, -12.191F, 2.153F, 0.43767F, 0.00000F, 0.00000F));

        // The 32 by 32 size must match the horn texture, since every texOffs above is scaled
        // against it.
        return LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }
}
