// Stand-in for NeoForge's ViewportEvent: camera viewport events.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.level.material.FogType;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ViewportEvent extends Event {
    protected ViewportEvent() {
    }

    /** Fog setup; the changed planes and shape apply only when the event is cancelled. */
    public static class RenderFog extends ViewportEvent implements ICancellableEvent {
        private final FogRenderer.FogMode mode;
        private final FogType type;
        private float nearPlaneDistance;
        private float farPlaneDistance;
        private FogShape fogShape;

        public RenderFog(final FogRenderer.FogMode mode, final FogType type, final float nearPlaneDistance,
                         final float farPlaneDistance, final FogShape fogShape) {
            this.mode = mode;
            this.type = type;
            this.nearPlaneDistance = nearPlaneDistance;
            this.farPlaneDistance = farPlaneDistance;
            this.fogShape = fogShape;
        }

        public FogRenderer.FogMode getMode() {
            return mode;
        }

        public FogType getType() {
            return type;
        }

        public float getNearPlaneDistance() {
            return nearPlaneDistance;
        }

        public void setNearPlaneDistance(final float distance) {
            this.nearPlaneDistance = distance;
        }

        public float getFarPlaneDistance() {
            return farPlaneDistance;
        }

        public void setFarPlaneDistance(final float distance) {
            this.farPlaneDistance = distance;
        }

        public FogShape getFogShape() {
            return fogShape;
        }

        public void setFogShape(final FogShape shape) {
            this.fogShape = shape;
        }
    }
}
