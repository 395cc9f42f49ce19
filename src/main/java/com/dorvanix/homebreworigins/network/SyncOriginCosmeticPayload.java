/*
 * Carries one entity's cosmetic origin id from server to client as an entity network id plus a
 * string. It is keyed by the homebreworigins:sync_origin_cosmetic type that the networking class
 * registers.
 */
package com.dorvanix.homebreworigins.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client sync of an entity's cosmetic origin id.
 */
public record SyncOriginCosmeticPayload(int entityId, String originId) implements CustomPacketPayload {

    public static final Type<SyncOriginCosmeticPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "sync_origin_cosmetic"));

    /**
     * Fields are written and read in declaration order: the entity id as a variable-length int,
     * then the origin id as UTF-8. Reordering either line breaks compatibility with peers that use
     * the old layout.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncOriginCosmeticPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncOriginCosmeticPayload::entityId,
                    ByteBufCodecs.STRING_UTF8, SyncOriginCosmeticPayload::originId,
                    SyncOriginCosmeticPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
