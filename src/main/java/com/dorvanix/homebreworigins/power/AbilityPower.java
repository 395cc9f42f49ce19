/*
 * An active power that hands its behaviour to Abilities: execute passes the configured ability id,
 * the player and the raw params map to Abilities.execute. Config is decoded by CODEC; only type
 * and ability are required, and every other field falls back to the default given there.
 */
package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.power.builtin.base.AbstractActivePower;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dorvanix.homebreworigins.event.Abilities;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

/** An active trigger power that runs one named ability ({@link Abilities}) with tuning params. */
public class AbilityPower extends AbstractActivePower<AbilityPower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    protected boolean execute(ServerPlayer player, Config config) {
        // Whatever Abilities.execute returns is passed straight back, so the named ability decides
        // whether the activation counts as a success.
        return Abilities.execute(config.ability(), player, config.params());
    }

    public record Config(
            String type,
            String ability,          // ability id
            Map<String, Double> params,
            int cooldownTicks,
            int hungerCost,
            String resourceCost,
            int resourceCostAmount,
            String cooldownIcon,
            boolean cooldownCountdown,
            boolean alwaysShowIcon
    ) implements AbstractActivePower.Config {

        /**
         * Omitted fields take these defaults: empty params, a 60-tick cooldown, no hunger cost, an
         * empty resource id with amount 1, no icon, countdown shown, and icon not always shown.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.STRING.fieldOf("ability").forGetter(Config::ability),
                Codec.unboundedMap(Codec.STRING, Codec.DOUBLE).optionalFieldOf("params", Map.of()).forGetter(Config::params),
                Codec.INT.optionalFieldOf("cooldown_ticks", 60).forGetter(Config::cooldownTicks),
                Codec.INT.optionalFieldOf("hunger_cost", 0).forGetter(Config::hungerCost),
                Codec.STRING.optionalFieldOf("resource_cost", "").forGetter(Config::resourceCost),
                Codec.INT.optionalFieldOf("resource_cost_amount", 1).forGetter(Config::resourceCostAmount),
                Codec.STRING.optionalFieldOf("cooldown_icon", "").forGetter(Config::cooldownIcon),
                Codec.BOOL.optionalFieldOf("cooldown_countdown", true).forGetter(Config::cooldownCountdown),
                Codec.BOOL.optionalFieldOf("always_show_icon", false).forGetter(Config::alwaysShowIcon)
        ).apply(inst, Config::new));

        /** A numeric param with a default fallback. */
        public double param(String key, double fallback) {
            // A key missing from params, including when params defaulted to an empty map, yields
            // the fallback. For example, param("radius", 3.0) gives 3.0 unless params holds a
            // "radius" entry.
            Double v = params.get(key);
            return v == null ? fallback : v;
        }
    }
}
