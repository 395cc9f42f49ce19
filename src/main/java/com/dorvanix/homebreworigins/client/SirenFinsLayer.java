/*
 * Draws triton fins on a player model as an extra render layer. The constructor bakes one small
 * mesh and keeps its four pieces. On each frame, render checks invisibility, the client option and
 * the cached origin of the player. It then draws the two head fins in the head's current pose and
 * each arm fin in its arm's pose, all through one vertex consumer. Because each piece is placed by
 * its parent part's transform, the pivots in bakeRoot are relative to the head or arm origin, not
 * to the player.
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
 * Fin layer, drawn only for players with the {@code homebreworigins:triton} origin while the
 * triton fins client option is on. Uses the 256×128 texture
 * ({@code textures/models/siren_fins.png}).
 *
 * <p>Two fins on the head ray out left/right; one fin on each arm sticks back along the arm
 * (so it tracks the player's arm swing). All pieces use the same 256×128 atlas;
 * each {@link ModelPart} just samples its own UV region.
 */
public class SirenFinsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * UV offsets in bakeRoot are read against a 256 by 128 texture, so this file must keep that
     * size and layout.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "textures/models/siren_fins.png");

    private final ModelPart rightFin;
    private final ModelPart leftFin;
    private final ModelPart rightArmFin;
    private final ModelPart leftArmFin;

    /**
     * Child names looked up here must match the names given in bakeRoot exactly.
     */
    public SirenFinsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        ModelPart root = bakeRoot();
        this.rightFin = root.getChild("right_fin");
        this.leftFin = root.getChild("left_fin");
        this.rightArmFin = root.getChild("right_arm_fin");
        this.leftArmFin = root.getChild("left_arm_fin");
    }

    /** Inlined LayerDefinition for the fin pieces. */
    private static ModelPart bakeRoot() {
        // Every box has zero depth or zero width, so each fin is one flat plane. The head fins yaw
        // by 0.7854 rad (45 degrees), the right one positive and the left one negative, so they
        // splay out symmetrically from pivots at x = -4 and x = 4.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Right fin
        root.addOrReplaceChild("right_fin",
                CubeListBuilder.create()
                        .texOffs(98, 61).addBox(-8.0F, -3.5F, 0.0F, 8.0F, 8.0F, 0.0F)
                        .texOffs(116, 47).addBox(-6.0F, -4.5F, 0.0F, 6.0F, 9.0F, 0.0F),
                PartPose.offsetAndRotation(-4.0F, -4.5F, 0.0F, 0.0F, 0.7854F, 0.0F));
        // Left fin (mirror)
        root.addOrReplaceChild("left_fin",
                CubeListBuilder.create()
                        .texOffs(116, 38).addBox(0.0F, -4.5F, 0.0F, 6.0F, 9.0F, 0.0F)
                        .texOffs(98, 61).mirror().addBox(0.0F, -3.5F, 0.0F, 8.0F, 8.0F, 0.0F).mirror(false),
                PartPose.offsetAndRotation(4.0F, -4.5F, 0.0F, 0.0F, -0.7854F, 0.0F));

        // Arm fins — flat strips that stick back along the arms.
        root.addOrReplaceChild("right_arm_fin",
                CubeListBuilder.create()
                        .texOffs(110, 35).addBox(0.0F, -4.0F, 0.0F, 0.0F, 7.0F, 3.0F),
                PartPose.offsetAndRotation(-3.0F, 5.0F, 2.0F, 0.0F, -0.7854F, 0.0F));
        // The left arm fin's pivot y is 4 with a box from y -3, and the right's is 5 with a box
        // from y -4. The two differences cancel, so both fins span y 1 to 8 in arm space.
        root.addOrReplaceChild("left_arm_fin",
                CubeListBuilder.create()
                        .texOffs(110, 42).addBox(0.0F, -3.0F, 0.0F, 0.0F, 7.0F, 3.0F),
                PartPose.offsetAndRotation(3.0F, 4.0F, 2.0F, 0.0F, 0.7854F, 0.0F));

        // bakeRoot turns these definitions into the ModelPart tree the constructor reads.
        return LayerDefinition.create(mesh, 256, 128).bakeRoot();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        // Nothing is drawn for invisible players, when the option is off, or when the cache does
        // not list the triton origin for this entity id.
        if (player.isInvisible()) return;
        if (!HomebrewClientConfig.tritonFins()) return;
        if (!ClientOriginCosmeticCache.is(player.getId(), "homebreworigins:triton")) return;

        // A no-cull cutout type is needed because the fins are zero-thickness planes: with
        // back-face culling one side would vanish. Cutout drops transparent texels rather than
        // blending them.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));

        // Each push/pop pair confines one parent transform, so the head's pose does not carry into
        // the arm fins or into later layers.
        poseStack.pushPose();
        getParentModel().getHead().translateAndRotate(poseStack);
        rightFin.render(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        leftFin.render(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();

        poseStack.pushPose();
        // Applying the arm's current pose makes this fin follow the arm swing.
        getParentModel().rightArm.translateAndRotate(poseStack);
        rightArmFin.render(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();

        poseStack.pushPose();
        getParentModel().leftArm.translateAndRotate(poseStack);
        leftArmFin.render(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
