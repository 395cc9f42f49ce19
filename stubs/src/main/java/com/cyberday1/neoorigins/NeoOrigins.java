// Stand-in for NeoOrigins' mod class: the per-tick hook that ticks every power a player holds.
package com.cyberday1.neoorigins;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.cyberday1.neoorigins.service.ActiveOriginService;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class NeoOrigins {
    private static boolean initialized;

    private NeoOrigins() {
    }

    /** Host: adds the PlayerTickEvent.Post listener once (called from PowerTypes' static init). */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, NeoOrigins::onPlayerTick);
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            for (PowerHolder<?> holder : ActiveOriginService.allPowers(player)) {
                tick(player, holder);
            }
        }
    }

    private static <C extends PowerConfiguration> void tick(ServerPlayer player, PowerHolder<C> holder) {
        holder.type().onTick(player, holder.config());
    }
}
