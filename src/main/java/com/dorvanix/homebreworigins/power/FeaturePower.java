/*
 * Grants one capability string: homebreworigins:feature: followed by the configured feature id.
 * The optional resource and the numeric params ride along in the config, readable through param(),
 * and do not change the capability that is granted.
 */
package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Set;

/**
 * A stateless capability marker: grants {@code homebreworigins:feature:<feature>}
 * ({@link #capabilities}), with an optional resource and numeric params.
 */
public class FeaturePower extends PowerType<FeaturePower.Config> {

    public static final String CAPABILITY_PREFIX = "homebreworigins:feature:";

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    public Set<String> capabilities(Config config) {
        // For example, feature "wings" yields "homebreworigins:feature:wings".
        return Set.of(CAPABILITY_PREFIX + config.feature());
    }

    public record Config(
            String type,
            String feature,        // the feature id
            String resource,       // optional resource id
            Map<String, Double> params   // extra feature parameters, numeric
    ) implements PowerConfiguration {

        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.STRING.fieldOf("feature").forGetter(Config::feature),
                Codec.STRING.optionalFieldOf("resource", "").forGetter(Config::resource),
                Codec.unboundedMap(Codec.STRING, Codec.DOUBLE).optionalFieldOf("params", Map.of()).forGetter(Config::params)
        ).apply(i, Config::new));

        public double param(String key, double fallback) {
            // Returns the fallback for any key not present in params, including when params
            // defaulted to an empty map.
            Double v = params.get(key);
            return v == null ? fallback : v;
        }
    }
}
