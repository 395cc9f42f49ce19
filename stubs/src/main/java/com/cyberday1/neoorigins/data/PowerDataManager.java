// Stand-in for NeoOrigins' PowerDataManager: power definitions decoded from JSON, by power id.
package com.cyberday1.neoorigins.data;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.cyberday1.neoorigins.power.registry.PowerTypes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Decodes power JSON by the registry type named in its "type" field and stores the holder by id,
 * replacing any earlier one; a missing or unknown type or a codec failure throws
 * IllegalArgumentException.
 */
public class PowerDataManager {
    public static final PowerDataManager INSTANCE = new PowerDataManager();

    private final Map<ResourceLocation, PowerHolder<?>> powers = new HashMap<>();

    public PowerHolder<?> getPower(ResourceLocation id) {
        return powers.get(id);
    }

    /** Host: decodes one power definition with its type's codec ("type" names the power type) and keeps it. */
    public PowerHolder<?> load(ResourceLocation id, JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) {
            throw new IllegalArgumentException("Power " + id + " has no \"type\"");
        }
        JsonObject object = json.getAsJsonObject();
        ResourceLocation typeId = ResourceLocation.parse(object.get("type").getAsString());
        PowerType<?> type = PowerTypes.REGISTRY.get(typeId);
        if (type == null) {
            throw new IllegalArgumentException("Power " + id + ": unknown power type " + typeId);
        }
        boolean hidden = object.has("hidden") && object.get("hidden").getAsBoolean();
        PowerHolder<?> holder = decode(id, type, json, hidden);
        powers.put(id, holder);
        return holder;
    }

    private static <C extends PowerConfiguration> PowerHolder<C> decode(ResourceLocation id, PowerType<C> type,
                                                                        JsonElement json, boolean hidden) {
        DataResult<C> result = type.codec().parse(json);
        C config = result.result().orElseThrow(() -> new IllegalArgumentException(
                "Power " + id + ": " + result.error().orElse("decoding failed")));
        return new PowerHolder<>(id, type, config, hidden);
    }
}
