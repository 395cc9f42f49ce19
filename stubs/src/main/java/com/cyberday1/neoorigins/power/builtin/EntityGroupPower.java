// Stand-in for NeoOrigins' EntityGroupPower: puts the player in an entity group (e.g. undead).
package com.cyberday1.neoorigins.power.builtin;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class EntityGroupPower extends PowerType<EntityGroupPower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    public record Config(String group, String type) implements PowerConfiguration {
        /** Two fields; the stand-in's RecordCodecBuilder has no two-field group, so the record is read directly. */
        public static final Codec<Config> CODEC = json -> {
            if (!(json instanceof JsonObject object)) {
                return DataResult.error("Not a JSON object: " + json);
            }
            DataResult<String> group = Codec.STRING.fieldOf("group").decode(object);
            DataResult<String> type = Codec.STRING.fieldOf("type").decode(object);
            return group.isSuccess() && type.isSuccess()
                    ? DataResult.success(new Config(group.getOrThrow(), type.getOrThrow()))
                    : DataResult.error(group.error().orElseGet(() -> type.error().orElseThrow()));
        };
    }
}
