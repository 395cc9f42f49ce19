// Stand-in for Iron's Spells' SpellRegistry: spells by id, with a "none" spell for unknown ids.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class SpellRegistry {
    private static final Map<ResourceLocation, AbstractSpell> SPELLS = new HashMap<>();
    private static final AbstractSpell NONE = new AbstractSpell(
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "none"), null, 0, 0) {
    };

    private SpellRegistry() {
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        return SPELLS.getOrDefault(id, NONE);
    }

    /** Host: makes a spell known by its id. */
    public static void registerSpell(AbstractSpell spell) {
        SPELLS.put(ResourceLocation.parse(spell.getSpellId()), spell);
    }
}
