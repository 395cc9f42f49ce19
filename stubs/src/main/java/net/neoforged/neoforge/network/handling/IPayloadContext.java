// Stand-in for NeoForge's IPayloadContext: lets a payload handler defer work to the client main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {

    /** Queues the task for the client main thread; the future completes when it has run. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
