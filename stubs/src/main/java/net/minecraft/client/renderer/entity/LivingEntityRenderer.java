// Stand-in for Minecraft's LivingEntityRenderer: a model plus render layers, each drawn on render.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(final M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(final RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Host: the layers in the order they were added. */
    public List<RenderLayer<T, M>> getLayers() {
        return layers;
    }

    /** Poses the model from the entity's pitch and age, then lets every layer draw (the body itself is not drawn). */
    @Override
    public void render(final T entity, final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight) {
        final float age = entity.tickCount;
        final float headPitch = entity.getXRot();
        model.setupAnim(entity, 0.0f, 0.0f, age, 0.0f, headPitch);
        poseStack.pushPose();
        for (final RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffer, packedLight, entity, 0.0f, 0.0f, 1.0f, age, 0.0f, headPitch);
        }
        poseStack.popPose();
    }
}
