// Stand-in for Minecraft's FogRenderer: fog setup posts ViewportEvent.RenderFog and honours a cancelled event's values.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class FogRenderer {
    private FogRenderer() {
    }

    /** Host: the fog in effect for the mode and fluid, starting from a plain terrain fog up to the far plane. */
    public static Fog setupFog(final FogMode mode, final FogType type, final float farPlaneDistance) {
        final float near = farPlaneDistance - Math.max(4.0f, Math.min(64.0f, farPlaneDistance / 10.0f));
        final ViewportEvent.RenderFog event =
                new ViewportEvent.RenderFog(mode, type, near, farPlaneDistance, FogShape.CYLINDER);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            return new Fog(event.getNearPlaneDistance(), event.getFarPlaneDistance(), event.getFogShape());
        }
        return new Fog(near, farPlaneDistance, FogShape.CYLINDER);
    }

    /** Host: the resulting fog planes and shape. */
    public record Fog(float start, float end, FogShape shape) {
    }

    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
