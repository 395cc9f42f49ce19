// Stand-in for Minecraft's EntityRenderer: draws an entity into a buffer source.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer() {
    }

    /** Host: a simplified render call (no yaw or partial tick). */
    public abstract void render(T entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight);
}
