// Stand-in for Iron's Spells' SchoolType: a school of magic, known by its id.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.resources.ResourceLocation;

public class SchoolType {
    /** Host: the school the mod exempts (wind_spellbooks:wind) and an ordinary one. */
    public static final SchoolType WIND = new SchoolType(ResourceLocation.fromNamespaceAndPath("wind_spellbooks", "wind"));
    public static final SchoolType FIRE = new SchoolType(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "fire"));

    private final ResourceLocation id;

    public SchoolType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
