/*
 * Draws the tusk model on a player only when the player is visible, the client config enables
 * tusks and the client cosmetic cache lists the player's entity id under the orc origin. The
 * constructor bakes the model parts once. Each render call pushes a pose and moves it into the
 * parent model's head transform, so the tusks follow head yaw and pitch. It then draws with a
 * cutout, no-cull render type and pops the pose again.
 */
package com.dorvanix.homebreworigins.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the orc tusks from {@link TuskModel} in the player's head space, so they follow the
 * head, with the texture at textures/models/orc_tusks.png.
 */
public class OrcTusksLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "textures/models/orc_tusks.png");

    private final ModelPart root;

    public OrcTusksLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        // Baked once for this layer instance and reused by every frame's render call.
        this.root = TuskModel.bakeRoot();
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // If any of these three checks fails, nothing is drawn and the pose stack is never
        // touched.
        if (player.isInvisible()) return;
        if (!HomebrewClientConfig.orcTusks()) return;
        if (!ClientOriginCosmeticCache.is(player.getId(), "homebreworigins:orc")) return;

        poseStack.pushPose();
        // Applies the head part's pivot and rotation to the pushed pose, so the tusk model's
        // coordinates are relative to the head.
        this.getParentModel().getHead().translateAndRotate(poseStack);
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        root.render(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
        // Pairs with the push above; without it, the head transform would stay on the stack and
        // shift every later layer.
        poseStack.popPose();
    }
}
