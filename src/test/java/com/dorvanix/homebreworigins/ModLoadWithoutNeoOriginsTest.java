/*
 * Checks that the mod still loads without NeoOrigins: no power type registry exists, yet the mod's
 * own mob effects are registered.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class ModLoadWithoutNeoOriginsTest {
    static {
        // NeoOrigins' classes are missing, so the mod loads only if it reaches none of them.
        TestHost.start("-neoorigins");
    }

    @Test
    void withoutNeoOriginsNoPowerTypeIsRegisteredButTheEffectsAre() {
        // The registry itself must be absent, not merely empty.
        assertFalse(BuiltInRegistries.REGISTRY.containsKey(ResourceLocation.fromNamespaceAndPath("neoorigins", "power_type")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.fromNamespaceAndPath("homebreworigins", "stunned")));
    }
}
