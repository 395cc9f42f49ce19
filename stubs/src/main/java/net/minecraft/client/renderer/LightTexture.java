// Stand-in for Minecraft's LightTexture: a 16x16 lightmap (block light x sky light) uploaded each update.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;

public class LightTexture {
    private final DynamicTexture lightTexture;
    private final NativeImage lightPixels;
    private final Minecraft minecraft;

    public LightTexture(final Minecraft minecraft) {
        this.minecraft = minecraft;
        this.lightPixels = new NativeImage(16, 16);
        this.lightTexture = new DynamicTexture(this.lightPixels);
    }

    /** Ramp: x is block light, y is sky light; red and green (1 + brighter level) / 16, blue from sky light only (warm torchlight). */
    public void updateLightTexture(final float partialTick) {
        for (int sky = 0; sky < 16; sky++) {
            for (int block = 0; block < 16; block++) {
                final int grey = Math.round((1 + Math.max(block, sky)) / 16.0f * 255.0f);
                final int blue = Math.round((1 + sky) / 16.0f * 255.0f);
                lightPixels.setPixelRGBA(block, sky, 0xFF000000 | blue << 16 | grey << 8 | grey);
            }
        }
        this.lightTexture.upload();
    }

    /** Host: the texture holding the lightmap (uploads counted and snapshotted). */
    public DynamicTexture texture() {
        return lightTexture;
    }
}
