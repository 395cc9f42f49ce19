/*
 * Starts the game with drow off and stock origins kept, then checks what loading registered: three
 * mob effects, the exact set of homebreworigins power types, the race toggle snapshot, the
 * stock-hiding flag and the condition command. The STUNNED holder must be the very object the
 * registry returns.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyberday1.neoorigins.power.registry.PowerTypes;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;
import com.dorvanix.homebreworigins.config.RaceToggles;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    private static final Launcher HOST = TestHost.startWithCommonConfig("""
            [races]
            drow = false
            [stock]
            disable_stock_origins_and_classes = false
            """);

    @Test
    void loadingRegistersEffectsPowerTypesConfigAndCommand() {
        for (String id : List.of("stunned", "charmed", "faerie_fire")) {
            assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.fromNamespaceAndPath("homebreworigins", id)), id);
        }
        assertSame(HomebrewEffects.STUNNED.get(),
                BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.fromNamespaceAndPath("homebreworigins", "stunned")));

        Set<String> powerTypes = BuiltInRegistries.byKey(PowerTypes.REGISTRY_KEY).keySet().stream()
                .filter(id -> id.getNamespace().equals("homebreworigins"))
                .map(ResourceLocation::getPath).collect(Collectors.toSet());
        // The comparison is set equality, so adding or removing a power type must be reflected
        // here.
        assertEquals(Set.of("toggleable_wall_climbing", "darkvision", "druidcraft", "faerie_fire", "feature",
                "ability", "harpy_carry", "effect_advantage"), powerTypes);

        assertEquals(List.of("drow"), RaceToggles.snapshot());
        assertFalse(RaceToggles.isStockHidden());

        // Runs the condition command with stunned and 10 on the executor; its output must begin
        // with -> 1.
        assertTrue(HOST.run("homebrew condition @s stunned 10").startsWith("-> 1"));
    }
}
