// Stand-in for NeoOrigins' PowerHolder: one defined power (id, type, decoded config, hidden flag).
package com.cyberday1.neoorigins.api.power;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds a power's id, type, config and hidden flag; toString prints only the id.
 */
public final class PowerHolder<C extends PowerConfiguration> {
    private final ResourceLocation id;
    private final PowerType<C> type;
    private final C config;
    private final boolean hidden;

    public PowerHolder(ResourceLocation id, PowerType<C> type, C config, boolean hidden) {
        this.id = id;
        this.type = type;
        this.config = config;
        this.hidden = hidden;
    }

    public ResourceLocation id() {
        return id;
    }

    public PowerType<C> type() {
        return type;
    }

    public C config() {
        return config;
    }

    public boolean hidden() {
        return hidden;
    }

    @Override
    public String toString() {
        return "PowerHolder[" + id + "]";
    }
}
