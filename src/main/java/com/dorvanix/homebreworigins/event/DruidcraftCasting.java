package com.dorvanix.homebreworigins.event;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Casts the shapeshifting spell through Iron's Spells' registry, keeping all
 * access to the Iron's Spells API in one place.
 */
public final class DruidcraftCasting {
    private DruidcraftCasting() {}

    private static final ResourceLocation SHAPESHIFTING = ResourceLocation.fromNamespaceAndPath("woodwalkers_spellbooks",
            "shapeshifting");

    /** Casts {@code woodwalkers_spellbooks:shapeshifting} for the given player at
     *  the given level, without the player needing it equipped or in a
     *  spellbook. */
    public static boolean castShapeshifting(ServerPlayer player, int level) {
        return IronsCast.cast(player, SHAPESHIFTING, level);
    }

    /** The only class that touches {@code io.redspace.ironsspellbooks.api.*}. */
    private static final class IronsCast {
        /** Returns false if the spell isn't registered or the cast can't be
         *  initiated. */
        static boolean cast(ServerPlayer player, ResourceLocation id, int requestedLevel) {
            AbstractSpell spell = SpellRegistry.getSpell(id);
            // A null result and the "none" spell are both treated as not registered.
            if (spell == null || "irons_spellbooks:none".equals(spell.getSpellId())) return false;
            // clamp the requested level into the spell's valid range
            int level = Math.max(1, Math.min(requestedLevel, spell.getMaxLevel()));
            // The empty stack and CastSource.NONE mean no item or spellbook backs the cast. The
            // result is whether the cast began.
            return spell.attemptInitiateCast(ItemStack.EMPTY, level, player.level(), player,
                    CastSource.NONE, false, "");
        }
    }
}
