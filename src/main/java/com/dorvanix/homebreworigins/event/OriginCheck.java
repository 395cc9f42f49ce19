/*
 * Tells whether a player holds the given origin on any layer by parsing originId and searching the
 * values of the player's layer-to-origin map; a malformed id makes parse throw.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class OriginCheck {
    private OriginCheck() {
    }

    public static boolean hasOrigin(ServerPlayer player, String originId) {
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        return data.getOrigins().containsValue(ResourceLocation.parse(originId));
    }
}
