// Stand-in for NeoOrigins' OriginChangedEvent: posted when a player's origin on a layer changes.
package com.cyberday1.neoorigins.api.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Carries the layer and the old and new origins; listeners may cancel it, and getEntity casts to
 * ServerPlayer.
 */
public class OriginChangedEvent extends PlayerEvent implements ICancellableEvent {
    private final ResourceLocation layer;
    private final ResourceLocation oldOrigin;
    private final ResourceLocation newOrigin;

    public OriginChangedEvent(ServerPlayer player, ResourceLocation layer, ResourceLocation oldOrigin,
                              ResourceLocation newOrigin) {
        super(player);
        this.layer = layer;
        this.oldOrigin = oldOrigin;
        this.newOrigin = newOrigin;
    }

    @Override
    public ServerPlayer getEntity() {
        return (ServerPlayer) super.getEntity();
    }

    public ResourceLocation getLayer() {
        return layer;
    }

    public ResourceLocation getOldOrigin() {
        return oldOrigin;
    }

    public ResourceLocation getNewOrigin() {
        return newOrigin;
    }
}
