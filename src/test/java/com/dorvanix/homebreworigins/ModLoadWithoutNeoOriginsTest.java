package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyberday1.neoorigins.power.registry.PowerTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class ModLoadWithoutNeoOriginsTest {
    static {
        TestHost.start("-neoorigins");
    }

    @Test
    void withoutNeoOriginsNoPowerTypeIsRegisteredButTheEffectsAre() {
        assertTrue(BuiltInRegistries.byKey(PowerTypes.REGISTRY_KEY).keySet().stream()
                .noneMatch(id -> id.getNamespace().equals("homebreworigins")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.fromNamespaceAndPath("homebreworigins", "stunned")));
    }
}
