// Stand-in for Minecraft's RenderType: a named draw mode with its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(final String name, final ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType entityCutoutNoCull(final ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** Host: the draw mode's name. */
    public String name() {
        return name;
    }

    /** Host: the texture drawn with. */
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
