// Stand-in for NeoOrigins' OriginDetailViewModel: what the origin detail screen shows for tier powers.
package com.cyberday1.neoorigins.screen.model;

import com.cyberday1.neoorigins.client.ClientPowerCache;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class OriginDetailViewModel {
    private OriginDetailViewModel() {
    }

    /** Mixin target: one display per power id (name from the client cache, else the id). */
    public static List<TierPowerDisplay> resolveTierPowerDisplays(List<ResourceLocation> ids) {
        List<TierPowerDisplay> displays = new ArrayList<>(ids.size());
        for (ResourceLocation id : ids) {
            ClientPowerCache.Entry entry = ClientPowerCache.get(id);
            Component name = entry != null ? entry.name() : Component.literal(id.toString());
            displays.add(new TierPowerDisplay(id, name));
        }
        return displays;
    }

    public record TierPowerDisplay(ResourceLocation id, Component name) {
    }
}
