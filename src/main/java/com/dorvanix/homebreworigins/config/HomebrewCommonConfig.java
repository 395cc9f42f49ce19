/*
 * Builds a NeoForge config spec in one static block with three sections: a boolean per race, the
 * stock NeoOrigins toggle, and player limits for the Stunned and Charmed conditions. Each getter
 * checks SPEC.isLoaded() first and, until the file is loaded, returns the same defaults the spec
 * declares, so early callers get the intended values instead of an error. disabledRaces turns
 * every race entry set to false into an origin id under the mod namespace.
 */
package com.dorvanix.homebreworigins.config;

import com.dorvanix.homebreworigins.HomebrewOrigins;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config: race toggles, the stock NeoOrigins content and the limits on conditions for players.
 */
public final class HomebrewCommonConfig
{
    public static final ModConfigSpec SPEC;

    /**
     * Keyed by race id without namespace; LinkedHashMap keeps the RaceCatalog order, so
     * disabledRaces returns races in that order too.
     */
    private static final Map<String, ModConfigSpec.BooleanValue> RACES = new LinkedHashMap<>();
    private static final ModConfigSpec.BooleanValue STOCK_ORIGINS_DISABLED;
    private static final ModConfigSpec.BooleanValue CONDITIONS_AFFECT_PLAYERS;
    private static final ModConfigSpec.IntValue STUNNED_PLAYER_TICKS;
    private static final ModConfigSpec.IntValue CHARMED_PLAYER_TICKS;
    private static final ModConfigSpec.IntValue CONDITION_IMMUNITY_TICKS;
    private static final ModConfigSpec.ConfigValue<List<? extends String>> NON_HUMANOID_RACES;

    /**
     * Used both as the spec default and as the fallback in isNonHumanoid before loading, so the
     * two always agree.
     */
    private static final List<String> DEFAULT_NON_HUMANOID = List.of(
        "homebreworigins:harpy", "homebreworigins:arachnae", "homebreworigins:nalfeshnee", "homebreworigins:revenant");

    /**
     * Every push is matched by a pop before build; an unmatched push would place the later keys
     * inside the wrong section.
     */
    static
    {
        var builder = new ModConfigSpec.Builder();

        builder.comment(
                "Turn individual races on or off.",
                "A race set to false is hidden from the race picker. A race family whose races are all false is hidden too.",
                "Players who already have a disabled race keep it. An operator can still assign it with /origin set.",
                "Changes apply after a world reload or a server restart.")
            .push("races");

        for (var race : RaceCatalog.RACES)
        {
            // Each race becomes a key inside the races section, for example races.drow, defaulting
            // to true so every race starts enabled.
            RACES.put(race, builder.define(race, true));
        }

        builder.pop();

        builder.comment("The races and classes that come with NeoOrigins itself.")
            .push("stock");

        STOCK_ORIGINS_DISABLED = builder
            .comment(
                "Left on true, the NeoOrigins races and classes are hidden, so only the Homebrew Origins races are offered and the class screen is skipped.",
                "Set to false to offer the NeoOrigins races and classes again next to the Homebrew Origins races.",
                "Players who already have a NeoOrigins race or class keep it. An operator can still assign one with /neoorigins set.",
                "Changes apply after a world reload or a server restart.")
            .define("disable_stock_origins_and_classes", true);

        builder.pop();

        builder.comment(
                "Limits for the Stunned and Charmed conditions that some races inflict on other creatures.",
                "Mobs always get the full duration. These limits only apply to players.")
            .push("conditions");

        CONDITIONS_AFFECT_PLAYERS = builder
            .comment("Set to false to make players completely immune to Stunned and Charmed.")
            .define("conditions_affect_players", true);

        // The spec rejects values outside 1 to 1200 ticks, which is up to one minute.
        STUNNED_PLAYER_TICKS = builder
            .comment("Longest Stunned duration on a player, in ticks (20 ticks = 1 second).")
            .defineInRange("stunned_player_ticks", 40, 1, 20 * 60);

        CHARMED_PLAYER_TICKS = builder
            .comment("Longest Charmed duration on a player, in ticks (20 ticks = 1 second).")
            .defineInRange("charmed_player_ticks", 100, 1, 20 * 60);

        // Unlike the duration limits the lower bound is 0; the upper bound 20 * 60 * 10 is 12000
        // ticks, ten minutes.
        CONDITION_IMMUNITY_TICKS = builder
            .comment("After Stunned or Charmed ends on a player, that player is immune to the same condition for this many ticks.")
            .defineInRange("condition_immunity_ticks", 200, 0, 20 * 60 * 10);

        // An empty list is accepted, the supplier gives the value for a new entry, and the
        // validator only checks that each element is a String, not that it names a known origin.
        NON_HUMANOID_RACES = builder
            .comment(
                "Races that are not humanoids. Luring Song cannot charm them.",
                "Use full origin ids, for example homebreworigins:harpy.")
            .defineListAllowEmpty(
                "non_humanoid_races",
                DEFAULT_NON_HUMANOID,
                () -> "homebreworigins:harpy",
                value -> value instanceof String);

        builder.pop();

        SPEC = builder.build();
    }


    private HomebrewCommonConfig()
    {
    }


    /** The disabled races, as origin ids. */
    public static Set<ResourceLocation> disabledRaces()
    {
        // LinkedHashSet keeps config order and drops duplicates; an empty result means no race is
        // switched off.
        var disabled = new LinkedHashSet<ResourceLocation>();

        for (var entry : RACES.entrySet())
        {
            if (!entry.getValue().get())
            {
                disabled.add(ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, entry.getKey()));
            }
        }

        return disabled;
    }


    public static boolean stockOriginsDisabled()
    {
        // While the config is not loaded yet, the stock origins and classes count as disabled.
        return !SPEC.isLoaded() || STOCK_ORIGINS_DISABLED.get();
    }

    public static boolean conditionsAffectPlayers()
    {
        // Before loading, players count as affected, matching the spec default of true.
        return !SPEC.isLoaded() || CONDITIONS_AFFECT_PLAYERS.get();
    }

    public static int stunnedPlayerTicks()
    {
        // The 40, 100 and 200 fallbacks repeat the spec defaults, so change them together.
        return SPEC.isLoaded() ? STUNNED_PLAYER_TICKS.get() : 40;
    }

    public static int charmedPlayerTicks()
    {
        return SPEC.isLoaded() ? CHARMED_PLAYER_TICKS.get() : 100;
    }

    public static int conditionImmunityTicks()
    {
        return SPEC.isLoaded() ? CONDITION_IMMUNITY_TICKS.get() : 200;
    }


    public static boolean isNonHumanoid(ResourceLocation origin)
    {
        // A null origin is treated as humanoid.
        if (origin == null) return false;

        var configured = SPEC.isLoaded() ? NON_HUMANOID_RACES.get() : DEFAULT_NON_HUMANOID;
        // The match is on the full string form, so homebreworigins:harpy matches but harpy alone
        // does not.
        return configured.contains(origin.toString());
    }

}
