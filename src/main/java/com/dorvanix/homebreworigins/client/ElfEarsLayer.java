/*
 * Draws pointed ears on players whose cached origin is one of three elf origins, turning the
 * player's entity id into one of three standalone baked models. Rendering stops early for
 * invisible players, when the elf-ears option (or the master cosmetics switch) is off, when no elf
 * origin matches, or when the model manager returns null. Otherwise the pose is pushed, moved into
 * the parent model's head space, nudged and given worn-block placement. The model is then drawn
 * through the item renderer in the HEAD display context, and the pose is popped so later layers
 * see it unchanged.
 */
package com.dorvanix.homebreworigins.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Renders the pointed elf ears from standalone baked models
 * (item/elf_ears/drow, wood_elf, high_elf), drawn in head space with the
 * HEAD display context so the ears move with the player's head.
 */
public class ElfEarsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * ModelResourceLocation.standalone turns the plain model path into the standalone key that is
     * later passed to the model manager's getModel.
     */
    private static final ModelResourceLocation DROW_MODEL =
            ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("homebreworigins", "item/elf_ears/drow"));
    private static final ModelResourceLocation WOOD_ELF_MODEL =
            ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("homebreworigins", "item/elf_ears/wood_elf"));
    private static final ModelResourceLocation HIGH_ELF_MODEL =
            ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("homebreworigins", "item/elf_ears/high_elf"));

    /**
     * Stack passed to the item renderer alongside the ears model; the model
     * itself decides what is drawn.
     */
    private static final ItemStack DISPLAY_STACK = new ItemStack(Items.CARVED_PUMPKIN);

    public ElfEarsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (player.isInvisible()) return;
        if (!HomebrewClientConfig.elfEars()) return;

        // A null result means the player has none of the three elf origins; returning here, before
        // pushPose, leaves nothing to pop.
        ModelResourceLocation modelLocation = resolveEarsModel(player);
        if (modelLocation == null) return;

        // The null check keeps a failed lookup from reaching the item renderer.
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(modelLocation);
        if (model == null) return;

        // getHead().translateAndRotate moves the pose into vanilla head space,
        // so the ears follow head rotation and sneaking.
        poseStack.pushPose();
        this.getParentModel().getHead().translateAndRotate(poseStack);
        // This offset is applied before translateToHead's scale, so it is in plain head-space
        // units; negative y points up in this model space, lifting the ears 0.08 units.
        poseStack.translate(0.0f, -0.08f, 0.0f);
        // Must come after the head transform and the offset, because each PoseStack call composes
        // onto the pose built so far.
        translateToHead(poseStack);
        Minecraft.getInstance().getItemRenderer().render(DISPLAY_STACK, ItemDisplayContext.HEAD,
                false, poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY, model);
        poseStack.popPose();
    }

    /**
     * Moves down 0.25, turns the model 180 degrees about Y, then scales by 0.625 with y and z
     * negated to flip it into item orientation; a model 1.0 unit wide ends up 0.625 wide.
     */
    private static void translateToHead(PoseStack poseStack) {
        // same placement as a block worn on the head
        poseStack.translate(0.0f, -0.25f, 0.0f);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
        poseStack.scale(0.625f, -0.625f, -0.625f);
    }

    /**
     * Checks the three origins in a fixed order and returns the first match, so drow wins if the
     * cache reports more than one; returns null when none match.
     */
    private static ModelResourceLocation resolveEarsModel(AbstractClientPlayer player) {
        int id = player.getId();

        if (ClientOriginCosmeticCache.is(id, "homebreworigins:drow")) {
            return DROW_MODEL;
        }
        if (ClientOriginCosmeticCache.is(id, "homebreworigins:wood_elves")) {
            return WOOD_ELF_MODEL;
        }
        if (ClientOriginCosmeticCache.is(id, "homebreworigins:high_elves")) {
            return HIGH_ELF_MODEL;
        }
        return null;
    }
}
