// Stand-in for Minecraft's ItemRenderer: records each item model drawn instead of drawing it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class ItemRenderer {
    private final List<Rendered> rendered = new ArrayList<>();

    public void render(final ItemStack stack, final ItemDisplayContext context, final boolean leftHand,
                       final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight,
                       final int packedOverlay, final BakedModel model) {
        final Rendered item = new Rendered(stack, context, model, new Matrix4f(poseStack.last().pose()));
        rendered.add(item);
        if (buffer instanceof MultiBufferSource.Recording recording) {
            recording.items().add(item);
        }
    }

    /** Host: every item drawn so far, oldest first. */
    public List<Rendered> rendered() {
        return rendered;
    }

    /** Host: one drawn item with a copy of the pose matrix it was drawn with. */
    public record Rendered(ItemStack stack, ItemDisplayContext context, BakedModel model, Matrix4f pose) {
    }
}
