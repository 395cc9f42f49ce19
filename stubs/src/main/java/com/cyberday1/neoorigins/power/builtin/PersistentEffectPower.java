// Stand-in for NeoOrigins' PersistentEffectPower: a power naming a status effect kept on the player.
package com.cyberday1.neoorigins.power.builtin;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;

public class PersistentEffectPower extends PowerType<PersistentEffectPower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    /** Mixin target: whether the held powers allow the night-vision toggle. */
    public static boolean grantsNightVision(List<PowerHolder<?>> holders) {
        for (PowerHolder<?> holder : holders) {
            if (holder.config() instanceof Config config && "minecraft:night_vision".equals(config.effect())) {
                return true;
            }
        }
        return false;
    }

    public record Config(String type, String effect) implements PowerConfiguration {
        /** Two fields; the stand-in's RecordCodecBuilder has no two-field group, so the record is read directly. */
        public static final Codec<Config> CODEC = json -> {
            if (!(json instanceof JsonObject object)) {
                return DataResult.error("Not a JSON object: " + json);
            }
            DataResult<String> type = Codec.STRING.fieldOf("type").decode(object);
            DataResult<String> effect = Codec.STRING.fieldOf("effect").decode(object);
            return type.isSuccess() && effect.isSuccess()
                    ? DataResult.success(new Config(type.getOrThrow(), effect.getOrThrow()))
                    : DataResult.error(type.error().orElseGet(() -> effect.error().orElseThrow()));
        };
    }
}
