// Stand-in for NeoForge's ServerLifecycleHooks: answers the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Host: set by MinecraftServer when it starts, cleared when it stops. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
