package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * Advantage against a fixed list of status {@code effects}, with a {@code divisor}.
 * Stateless; the power only carries its config.
 */
public class EffectAdvantagePower extends PowerType<EffectAdvantagePower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    public record Config(
            String type,
            List<String> effects,  // status effect ids
            int divisor            // default 2
    ) implements PowerConfiguration {

        /**
         * effects is required, though an empty list decodes; divisor falls back to 2 when absent.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.STRING.listOf().fieldOf("effects").forGetter(Config::effects),
                Codec.INT.optionalFieldOf("divisor", 2).forGetter(Config::divisor)
        ).apply(i, Config::new));
    }
}
