/*
 * Draws large goblin ears on players the origin cache marks as goblins, using a two-ear model
 * baked once in the constructor. Only the two named child parts are kept; each render call checks
 * invisibility, the goblin-ears option and the origin. It then moves the pose into the parent
 * head's space and renders both ears with one vertex consumer on a cutout, no-cull texture. Push
 * and pop keep the head transform from leaking into other layers.
 */
package com.dorvanix.homebreworigins.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the large pointed goblin ears (a plane and a cuboid per ear,
 * texture at textures/models/goblin_ears.png) in the player's head space,
 * so they follow the head.
 */
public class GoblinEarsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "textures/models/goblin_ears.png");

    /**
     * Baked children fetched by name in the constructor; the names must match those added in
     * bakeRoot for getChild to find them.
     */
    private final ModelPart earPosX;
    private final ModelPart earNegX;

    public GoblinEarsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        ModelPart root = bakeRoot();
        this.earPosX = root.getChild("ear_pos_x");
        this.earNegX = root.getChild("ear_neg_x");
    }

    private static ModelPart bakeRoot() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // PartPose takes radians, so the degree angles are converted here; the same three angles
        // serve both ears, with yaw and roll sign-flipped per side.
        float pitch = (float) Math.toRadians(5.0);
        float yaw = (float) Math.toRadians(25.0);
        float roll = (float) Math.toRadians(5.0);

        // one ear per side of the head
        root.addOrReplaceChild("ear_pos_x",
                CubeListBuilder.create()
                        .texOffs(37, 61).mirror().addBox(0.0f, 0.5f, 0.0f, 6.0f, 3.0f, 0.0f)
                        .texOffs(50, 62).mirror().addBox(0.0f, -0.5f, -0.5f, 6.0f, 1.0f, 1.0f),
                PartPose.offsetAndRotation(3.5f, -5.25f, 0.75f, pitch, yaw, -roll));
        // Mirror of ear_pos_x: boxes run from x -6 to 0 so they reach outward from the pivot at
        // -3.5, and the ear tip sits near x -9.5 before rotation, beyond the head's half-width of
        // 4.
        root.addOrReplaceChild("ear_neg_x",
                CubeListBuilder.create()
                        .texOffs(37, 61).addBox(-6.0f, 0.5f, 0.0f, 6.0f, 3.0f, 0.0f)
                        .texOffs(50, 62).addBox(-6.0f, -0.5f, -0.5f, 6.0f, 1.0f, 1.0f),
                PartPose.offsetAndRotation(-3.5f, -5.25f, 0.75f, pitch, -yaw, roll));

        // The 64 by 64 size must match the texture image, since texOffs coordinates are scaled by
        // it to get UVs.
        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (player.isInvisible()) return;
        if (!HomebrewClientConfig.goblinEars()) return;
        // A player of any other origin gets no goblin ears from this layer.
        if (!ClientOriginCosmeticCache.is(player.getId(), "homebreworigins:goblin")) return;

        poseStack.pushPose();
        // move/rotate into vanilla head space so the ears ride along with
        // head turns and tilts; the parent model also carries
        // sneaking, so crouching shifts them with the head
        this.getParentModel().getHead().translateAndRotate(poseStack);
        // Cutout keeps transparent texels see-through, and no culling makes the zero-depth plane
        // of each ear visible from both sides.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        earPosX.render(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
        earNegX.render(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
