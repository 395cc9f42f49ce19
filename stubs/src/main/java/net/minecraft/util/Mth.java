// Stand-in for Minecraft's Mth: the small maths helpers in use.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float lerp(final float delta, final float start, final float end) {
        return start + delta * (end - start);
    }

    public static double clamp(final double value, final double min, final double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(final float value, final float min, final float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(final int value, final int min, final int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int floor(final double value) {
        final int i = (int) value;
        return value < i ? i - 1 : i;
    }

    public static float sqrt(final float value) {
        return (float) Math.sqrt(value);
    }
}
