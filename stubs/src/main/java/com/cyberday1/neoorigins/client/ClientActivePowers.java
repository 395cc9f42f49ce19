// Stand-in for NeoOrigins' ClientActivePowers: the client's mirror of the local player's capabilities.
package com.cyberday1.neoorigins.client;

import java.util.Set;

public final class ClientActivePowers {
    private static Set<String> active = Set.of();

    private ClientActivePowers() {
    }

    public static Set<String> activeCapabilities() {
        return active;
    }

    /** Host: what a sync packet would set. */
    public static void setActiveCapabilities(Set<String> capabilities) {
        active = Set.copyOf(capabilities);
    }
}
