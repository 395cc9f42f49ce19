/*
 * Registers the mod's two server-to-client play payloads when the payload registration event
 * fires. Each payload type is paired with its stream codec and a client-side handler.
 */
package com.dorvanix.homebreworigins.network;

import com.dorvanix.homebreworigins.HomebrewOrigins;
import com.dorvanix.homebreworigins.client.ClientOriginCosmeticCache;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = HomebrewOrigins.MODID)
public class HomebrewOriginsNetworking {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both payloads are registered through this one registrar, so they share the version
        // string "1". The cosmetic sync goes to the client cosmetic cache, and the toggle sync
        // goes to the payload's own handler.
        PayloadRegistrar r = event.registrar("1");
        r.playToClient(
                SyncOriginCosmeticPayload.TYPE,
                SyncOriginCosmeticPayload.STREAM_CODEC,
                ClientOriginCosmeticCache::handlePacket
        );
        r.playToClient(
                SyncRaceTogglesPayload.TYPE,
                SyncRaceTogglesPayload.STREAM_CODEC,
                SyncRaceTogglesPayload::handle
        );
    }
}
