// Stand-in for FML's ModList: which mod ids are loaded.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static ModList instance;

    private final Set<String> loaded;

    private ModList(final Collection<String> modIds) {
        this.loaded = Set.copyOf(modIds);
    }

    /** Null until the loader has filled the list, as in FML. */
    public static ModList get() {
        return instance;
    }

    /** Host: the launcher names the loaded mods. */
    public static void setLoaded(final Collection<String> modIds) {
        instance = new ModList(modIds);
    }

    public boolean isLoaded(final String modId) {
        return loaded.contains(modId);
    }
}
