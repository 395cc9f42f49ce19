// Stand-in for Minecraft's PlayerModel: a humanoid with wide (4 px) or slim (3 px) arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;

    public PlayerModel(final ModelPart root, final boolean slim) {
        super(root);
        this.slim = slim;
    }

    /** Host: whether this model has slim arms. */
    public boolean slim() {
        return slim;
    }

    /** Head and arms in model pixels (y grows downward); meant for a 64x64 skin. */
    public static MeshDefinition createMesh(final boolean slim) {
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();
        final float armWidth = slim ? 3.0f : 4.0f;
        final float armY = slim ? 2.5f : 2.0f;
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0)
                .addBox(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f), PartPose.offsetAndRotation(0, 0, 0, 0, 0, 0));
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16)
                .addBox(-armWidth + 1.0f, -2.0f, -2.0f, armWidth, 12.0f, 4.0f),
                PartPose.offsetAndRotation(-5.0f, armY, 0, 0, 0, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 48)
                .addBox(-1.0f, -2.0f, -2.0f, armWidth, 12.0f, 4.0f),
                PartPose.offsetAndRotation(5.0f, armY, 0, 0, 0, 0));
        return mesh;
    }
}
