// Stand-in for NeoOrigins' ResourceBarVisibility: whether a resource bar is drawn on the HUD.
package com.cyberday1.neoorigins.client;

public final class ResourceBarVisibility {
    private ResourceBarVisibility() {
    }

    /** Mixin target: shouldDraw(Ljava/lang/String;ZF)Z. */
    public static boolean shouldDraw(String key, boolean alwaysShow, float fraction) {
        return shouldDraw(alwaysShow, fraction, true);
    }

    public static boolean shouldDraw(boolean alwaysShow, float fraction, boolean enabled) {
        return enabled && (alwaysShow || fraction > 0);
    }
}
