/*
 * Grants a single capability string built from the configured strength and range. The power holds
 * no state, and the codec requires both fields.
 */
package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

/**
 * A capability marker: grants {@code homebreworigins:darkvision:<strength>:<range>}.
 */
public class DarkvisionPower extends PowerType<DarkvisionPower.Config> {

    public static final String CAPABILITY_PREFIX = "homebreworigins:darkvision:";

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    public Set<String> capabilities(Config config) {
        // The float is concatenated in Java's float-to-string form, so strength 1 with range 16
        // gives "homebreworigins:darkvision:1.0:16". Anything parsing this string must expect a
        // decimal point in the strength part.
        return Set.of(CAPABILITY_PREFIX + config.strength() + ":" + config.range());
    }

    public record Config(
            String type,
            float strength,
            int range
    ) implements PowerConfiguration {
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.FLOAT.fieldOf("strength").forGetter(Config::strength),
                Codec.INT.fieldOf("range").forGetter(Config::range)
        ).apply(i, Config::new));
    }
}
