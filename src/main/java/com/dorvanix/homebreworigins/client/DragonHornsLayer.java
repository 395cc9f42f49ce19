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
 * Renders racial horns (Dragonborn, Tiefling) attached to the head bone,
 * using the procedural cubes from {@link HornModel} and the given texture.
 */
public class DragonHornsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final ResourceLocation texture;
    private final String expectedOriginId;
    private final ModelPart root;

    public DragonHornsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                            ResourceLocation texture, String expectedOriginId) {
        // Bakes a separate horn model for each layer. The four-argument constructor lets a caller
        // pass in a root that has already been baked.
        this(parent, texture, expectedOriginId, HornModel.bakeRoot());
    }

    public DragonHornsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                            ResourceLocation texture, String expectedOriginId, ModelPart root) {
        super(parent);
        this.texture = texture;
        this.expectedOriginId = expectedOriginId;
        this.root = root;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Invisible players are skipped so the horns never float where no body is drawn.
        if (player.isInvisible()) return;
        if (!HomebrewClientConfig.horns()) return;

        // only draw the horns for players of the origin this layer belongs to
        if (!ClientOriginCosmeticCache.is(player.getId(), expectedOriginId)) return;

        // The push/pop pair keeps the head transform from leaking into later layers, and every
        // path past the push reaches the pop.
        poseStack.pushPose();
        // getHead().translateAndRotate moves/rotates the pose into vanilla
        // head space, so the horns follow head turns and sneaking.
        this.getParentModel().getHead().translateAndRotate(poseStack);
        // Cutout drops transparent texels and no-cull also draws back faces, so faces seen from
        // behind still show.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        root.render(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
