package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.client.ClientActivePowers;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Client-side feature check against NeoOrigins' client power mirror. */
final class ClientFeatureBridge {
    private ClientFeatureBridge() {}

    /** {@code true} when the local player actively holds the given capability.
     *  The mirror only covers the client's own player, so any other player
     *  reads {@code false} here. */
    static boolean has(Player player, String capability) {
        // This is a reference check, not a UUID comparison, so only the exact local player
        // instance passes.
        if (player != Minecraft.getInstance().player) return false;
        Set<String> active = ClientActivePowers.activeCapabilities();
        // A mirror that is still null reads as no capabilities.
        return active != null && active.contains(capability);
    }
}
