/*
 * Sends the race-toggle state from server to client. current() snapshots it from RaceToggles on
 * the server, the codec carries the disabled list and the flag, and handle() applies both back to
 * RaceToggles on the client.
 */
package com.dorvanix.homebreworigins.network;

import com.dorvanix.homebreworigins.config.RaceToggles;

import java.util.HashSet;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client sync of the race-toggle config: the disabled entries and the
 * "hide stock origins" flag. The client applies it on the main thread.
 */
public record SyncRaceTogglesPayload(List<String> disabled, boolean stockHidden) implements CustomPacketPayload {

    public static final Type<SyncRaceTogglesPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "sync_race_toggles"));

    /**
     * The disabled list goes out as a length-prefixed list of UTF-8 strings, followed by a single
     * boolean for stockHidden.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncRaceTogglesPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), SyncRaceTogglesPayload::disabled,
                    ByteBufCodecs.BOOL, SyncRaceTogglesPayload::stockHidden,
                    SyncRaceTogglesPayload::new
            );

    /** The current server-side toggle state. */
    public static SyncRaceTogglesPayload current() {
        // Reads both values from RaceToggles at call time, so the payload reflects the state at
        // the moment it is built, not when it is delivered.
        return new SyncRaceTogglesPayload(RaceToggles.snapshot(), RaceToggles.isStockHidden());
    }

    public static void handle(SyncRaceTogglesPayload payload, IPayloadContext context) {
        // The apply is queued with enqueueWork so it runs on the main thread rather than the
        // network thread. The list is copied into a HashSet first, which drops any duplicate
        // entries.
        context.enqueueWork(() -> RaceToggles.apply(new HashSet<>(payload.disabled()), payload.stockHidden()));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
