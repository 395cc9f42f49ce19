// Stand-in for Minecraft's DynamicTexture: an image whose uploads are counted and snapshotted instead of sent to a GPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    private NativeImage uploaded;
    private int uploads;

    public DynamicTexture(final NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {
        final NativeImage copy = new NativeImage(pixels.getWidth(), pixels.getHeight());
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                copy.setPixelRGBA(x, y, pixels.getPixelRGBA(x, y));
            }
        }
        uploaded = copy;
        uploads++;
    }

    /** Host: how many times upload() ran. */
    public int uploads() {
        return uploads;
    }

    /** Host: a copy of the pixels as of the last upload, or null before the first. */
    public NativeImage uploaded() {
        return uploaded;
    }
}
