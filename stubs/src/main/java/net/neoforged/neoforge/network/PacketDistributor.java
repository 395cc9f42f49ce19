// Stand-in for NeoForge's PacketDistributor: sends payloads to players through their codec, to the in-process client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delivers each payload in-process. It encodes the payload with its registered stream codec,
 * decodes it back, adds the decoded copy to a list the host can read, and calls the registered
 * client handler at once. NeoForge's PacketDistributor instead sends packets over each player's
 * network connection.
 */
public final class PacketDistributor {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketDistributor.class);
    private static final List<Sent> SENT = new ArrayList<>();

    /** Runs deferred work on the client main thread, as the client's network thread would. */
    private static final IPayloadContext CONTEXT = task -> {
        final CompletableFuture<Void> done = CompletableFuture.runAsync(task, Minecraft.getInstance()::execute);
        done.exceptionally(e -> {
            LOGGER.error("Enqueued payload work failed", e);
            return null;
        });
        return done;
    };

    /** Host: one delivered payload (as decoded on the receiving side). */
    public record Sent(ServerPlayer target, CustomPacketPayload payload) {
    }

    private PacketDistributor() {
    }

    /** Host: every payload delivered so far, oldest first (a live list; tests may clear it). */
    public static List<Sent> sent() {
        return SENT;
    }

    public static void sendToPlayer(final ServerPlayer player, final CustomPacketPayload payload,
                                    final CustomPacketPayload... payloads) {
        send(player, payload, payloads);
    }

    public static void sendToAllPlayers(final CustomPacketPayload payload, final CustomPacketPayload... payloads) {
        for (final ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            send(player, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(final Entity entity, final CustomPacketPayload payload,
                                                          final CustomPacketPayload... payloads) {
        if (!(entity.level() instanceof ServerLevel level)) {
            throw new IllegalStateException("Cannot send clientbound payloads on the client");
        }
        for (final ServerPlayer player : level.getPlayersTracking(entity)) {
            send(player, payload, payloads);
        }
        if (entity instanceof ServerPlayer self) {
            send(self, payload, payloads);
        }
    }

    private static void send(final ServerPlayer target, final CustomPacketPayload payload,
                             final CustomPacketPayload... payloads) {
        deliver(target, payload);
        for (final CustomPacketPayload more : payloads) {
            deliver(target, more);
        }
    }

    private static void deliver(final ServerPlayer target, final CustomPacketPayload payload) {
        final PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registration(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        }
        deliver(target, registration, payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(final ServerPlayer target,
            final PayloadRegistrar.Registration<T> registration, final CustomPacketPayload payload) {
        final RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        final T received;
        try {
            registration.codec().encode(buffer, (T) payload);
            received = registration.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " was larger than expected, "
                        + buffer.readableBytes() + " bytes extra");
            }
        } finally {
            buffer.release();
        }
        SENT.add(new Sent(target, received));
        registration.handler().handle(received, CONTEXT);
    }
}
