// Stand-in for NeoOrigins' ClientPowerCache: power display data synced to the client, by power id.
package com.cyberday1.neoorigins.client;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ClientPowerCache {
    private static final Map<ResourceLocation, Entry> ENTRIES = new HashMap<>();

    private ClientPowerCache() {
    }

    public static Entry get(ResourceLocation id) {
        return ENTRIES.get(id);
    }

    /** Host: what a sync packet would store. */
    public static void put(ResourceLocation id, Entry entry) {
        ENTRIES.put(id, entry);
    }

    public record Entry(Component name, Component description, boolean active, boolean toggle,
                        ResourceLocation typeId, boolean hidden) {
    }
}
