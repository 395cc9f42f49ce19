package com.dorvanix.homebreworigins.config;

import com.dorvanix.homebreworigins.HomebrewOrigins;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

/**
 * Which races are switched off, and whether the NeoOrigins races and classes are hidden.
 */
public final class RaceToggles
{
    private static final String NAMESPACE = HomebrewOrigins.MODID;
    private static final String STOCK_NAMESPACE = "neoorigins";

    /**
     * Each snapshot is replaced whole with an immutable set, so readers need no lock.
     */
    private static volatile Set<String> disabled = Set.of();
    /**
     * Stays true until the first apply, matching the config default.
     */
    private static volatile boolean stockHidden = true;


    private RaceToggles()
    {
    }


    /** Replace the snapshot. */
    public static void apply(Set<String> ids, boolean hideStock)
    {
        // The copy keeps later changes to the caller's set out. Set.copyOf throws on a null
        // element.
        disabled = Set.copyOf(ids);
        stockHidden = hideStock;
    }

    /** Rebuild the snapshot from the common config. */
    public static void reloadFromConfig()
    {
        var ids = new HashSet<String>();

        for (var origin : HomebrewCommonConfig.disabledRaces())
        {
            // Only the path is kept, because isHidden compares paths.
            ids.add(origin.getPath());
        }

        apply(ids, HomebrewCommonConfig.stockOriginsDisabled());
    }


    /** The disabled race ids, as a list. */
    public static List<String> snapshot()
    {
        return List.copyOf(disabled);
    }

    public static boolean isStockHidden()
    {
        return stockHidden;
    }


    // The Harpy race is hidden while the Icarus mod is not loaded.
    private static boolean icarusLoaded()
    {
        var mods = ModList.get();
        // ModList can be null early in loading. Harpy is then hidden.
        return mods != null && mods.isLoaded("icarus");
    }


    /** Whether an origin is hidden from the race picker. */
    public static boolean isHidden(ResourceLocation origin)
    {
        if (origin == null) return false;

        var namespace = origin.getNamespace();

        // The stock namespace follows the single flag only, never the race switches.
        if (STOCK_NAMESPACE.equals(namespace)) return stockHidden;
        if (!NAMESPACE.equals(namespace)) return false;

        // This is checked before the disabled set, so Harpy is hidden even when no race is off.
        if ("harpy".equals(origin.getPath()) && !icarusLoaded()) return true;

        // The volatile field is read once, so the whole check uses one snapshot.
        var off = disabled;
        if (off.isEmpty()) return false;

        var path = origin.getPath();

        if (off.contains(path)) return true;

        // A race family is hidden only when every race in it has been switched off.
        for (var family : RaceCatalog.FAMILIES.entrySet())
        {
            // elves_family is hidden only when wood_elves, high_elves and drow are all off.
            if (family.getKey().equals(path)) return off.containsAll(family.getValue());
        }

        return false;
    }

}
