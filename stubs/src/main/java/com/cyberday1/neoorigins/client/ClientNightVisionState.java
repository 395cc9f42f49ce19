// Stand-in for NeoOrigins' ClientNightVisionState: whether the night-vision toggle is on.
package com.cyberday1.neoorigins.client;

public final class ClientNightVisionState {
    private static boolean enabled;

    private ClientNightVisionState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Host: what the toggle key would set. */
    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
