// Stand-in for NeoForge's PayloadRegistrar: records each payload type's stream codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTRY = new HashMap<>();

    /** The version is not checked: client and server are the same build here. */
    public PayloadRegistrar(final String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(final CustomPacketPayload.Type<T> type,
            final StreamCodec<? super RegistryFriendlyByteBuf, T> codec, final IPayloadHandler<T> handler) {
        REGISTRY.put(type, new Registration<>(codec, handler));
        return this;
    }

    /** Host: what was registered for the type, or null. */
    public static Registration<?> registration(final CustomPacketPayload.Type<?> type) {
        return REGISTRY.get(type);
    }

    /** Host: one registered client-bound payload type. */
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                              IPayloadHandler<T> handler) {
    }
}
