// Stand-in for NeoOrigins' PowerType: a kind of power with its config codec and capabilities.
package com.cyberday1.neoorigins.api.power;

import com.mojang.serialization.Codec;
import java.util.Set;
import net.minecraft.server.level.ServerPlayer;

public abstract class PowerType<C extends PowerConfiguration> {

    public PowerType() {
    }

    public abstract Codec<C> codec();

    public Set<String> capabilities(C config) {
        return Set.of();
    }

    /** Host: called each PlayerTickEvent.Post for every held power of this type. */
    public void onTick(ServerPlayer player, C config) {
    }
}
