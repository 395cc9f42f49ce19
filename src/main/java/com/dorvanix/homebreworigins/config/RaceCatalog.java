package com.dorvanix.homebreworigins.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Homebrew races and race families, in the order the races are picked.
 */
public final class RaceCatalog
{
    /** Race family id to the races in it. Ids are the same as the origin ids without the namespace. */
    public static final Map<String, List<String>> FAMILIES = new LinkedHashMap<>();

    /**
     * Static initialisers run in textual order. RACES must stay below this block, or it would
     * flatten an empty map.
     */
    static
    {
        FAMILIES.put("elves_family", List.of("wood_elves", "high_elves", "drow"));
        FAMILIES.put("dwarves_family", List.of("mountain_dwarf", "duergar", "earthen"));
        FAMILIES.put("monsters_family", List.of("orc", "goblin", "kobold"));
        FAMILIES.put("beasts_family", List.of("triton", "arachnae", "harpy"));
        FAMILIES.put("humans_family", List.of("human"));
        FAMILIES.put("dragons_family", List.of("fire_dragonborn", "frost_dragonborn", "lightning_dragonborn", "acid_dragonborn"));
        FAMILIES.put("undead_family", List.of("revenant", "dhampir", "reborn"));
        FAMILIES.put("planetouched_family", List.of("infernal_tiefling", "aasimar", "nalfeshnee"));
    }

    /**
     * Flat list in family order, 23 races. Family ids must differ from race ids, because
     * RaceToggles matches a path against both.
     */
    public static final List<String> RACES = FAMILIES.values().stream().flatMap(Collection::stream).toList();


    private RaceCatalog()
    {
    }

}
