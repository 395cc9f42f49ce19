// Stand-in for Blaze3D's NativeImage: a plain in-memory grid of ABGR pixels.
package com.mojang.blaze3d.platform;

public final class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(final int width, final int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pixel as an ABGR int (red in the low byte). */
    public int getPixelRGBA(final int x, final int y) {
        return pixels[index(x, y)];
    }

    public void setPixelRGBA(final int x, final int y, final int abgr) {
        pixels[index(x, y)] = abgr;
    }

    private int index(final int x, final int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height);
        }
        return y * width + x;
    }
}
