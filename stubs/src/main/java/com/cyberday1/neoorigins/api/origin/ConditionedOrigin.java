// Stand-in for NeoOrigins' ConditionedOrigin: an origin offered on a layer, optionally behind a condition.
package com.cyberday1.neoorigins.api.origin;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public record ConditionedOrigin(ResourceLocation origin, Optional<String> condition) {

    /** Mixin target. Host rule: available without a condition, else when the condition names a chosen origin. */
    public boolean isAvailable(Map<ResourceLocation, ResourceLocation> chosen) {
        if (condition.isEmpty()) {
            return true;
        }
        for (ResourceLocation picked : chosen.values()) {
            if (picked.toString().equals(condition.get())) {
                return true;
            }
        }
        return false;
    }
}
