/*
 * Checks that race toggles in the common config remove origins from the picker. The host starts
 * with wood elves, high elves, drow and orc switched off. av asks whether an origin, with an
 * optional condition origin, is available when the given origin is already chosen in the
 * neoorigins:origin layer.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyberday1.neoorigins.api.origin.ConditionedOrigin;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class MixinRaceTogglesTest {
    private static final Launcher HOST = TestHost.startWithCommonConfig("""
            [races]
            wood_elves = false
            high_elves = false
            drow = false
            orc = false
            """);

    private static boolean av(String id, String cond, String chosen) {
        return new ConditionedOrigin(ResourceLocation.parse(id), Optional.ofNullable(cond))
                .isAvailable(Map.of(ResourceLocation.parse("neoorigins:origin"), ResourceLocation.parse(chosen)));
    }

    @Test
    void pickerHidesRaces() {
        List<Boolean> got = List.of("drow", "elves_family", "orc", "harpy", "monsters_family", "human").stream()
                .map(r -> av("homebreworigins:" + r, null, "homebreworigins:human")).toList();
        // drow, orc, the elves family and harpy are unavailable, while the monsters family and
        // homebrew human stay. Stock neoorigins:human is unavailable, and a condition on orc holds
        // only when orc is chosen, even with orc toggled off.
        assertEquals(List.of(false, false, false, false, true, true), got);
        assertEquals(List.of(false, false, true), List.of(av("neoorigins:human", null, "homebreworigins:human"),
                av("homebreworigins:human", "homebreworigins:orc", "homebreworigins:human"),
                av("homebreworigins:human", "homebreworigins:orc", "homebreworigins:orc")));
    }
}
