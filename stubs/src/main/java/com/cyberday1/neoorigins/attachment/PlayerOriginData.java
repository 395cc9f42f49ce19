// Stand-in for NeoOrigins' PlayerOriginData: the origin chosen on each layer.
package com.cyberday1.neoorigins.attachment;

import com.cyberday1.neoorigins.api.event.OriginChangedEvent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Keeps layer-to-origin ids in insertion order; setOrigin posts OriginChangedEvent only for a
 * server player and a real change, undoing the put if it is cancelled.
 */
public class PlayerOriginData {
    private final IAttachmentHolder holder;
    private final Map<ResourceLocation, ResourceLocation> origins = new LinkedHashMap<>();

    public PlayerOriginData(IAttachmentHolder holder) {
        this.holder = holder;
    }

    public ResourceLocation getOrigin(ResourceLocation layer) {
        return origins.get(layer);
    }

    public Map<ResourceLocation, ResourceLocation> getOrigins() {
        return Collections.unmodifiableMap(origins);
    }

    /** Sets the layer's origin; on a server player posts OriginChangedEvent, and a cancel restores the old one. */
    public void setOrigin(ResourceLocation layer, ResourceLocation origin) {
        ResourceLocation old = origins.put(layer, origin);
        if (Objects.equals(old, origin) || !(holder instanceof ServerPlayer player)) {
            return;
        }
        OriginChangedEvent event = NeoForge.EVENT_BUS.post(new OriginChangedEvent(player, layer, old, origin));
        if (event.isCanceled()) {
            if (old == null) {
                origins.remove(layer);
            } else {
                origins.put(layer, old);
            }
        }
    }
}
