/*
 * Blocks spellcasting for players of the harpy origin while they are fall flying, with two
 * exceptions: the spell whose id matches SCREECH_SPELL_ID and any spell of the wind school.
 * onSpellPreCast runs the cheap player and flight checks first and reads the origin layer through
 * isHarpyOrigin before it looks at the spell. A blocked cast has its event canceled, and the
 * player is shown a message.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;

public final class HarpyFlightCastBlockHandler {
    private HarpyFlightCastBlockHandler() {
    }

    private static final ResourceLocation ORIGIN_LAYER =
            ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");
    private static final ResourceLocation HARPY_ORIGIN =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "harpy");
    private static final String SCREECH_SPELL_ID = "irons_spellbooks:sonic_boom";
    private static final ResourceLocation WIND_SCHOOL_ID =
            ResourceLocation.fromNamespaceAndPath("wind_spellbooks", "wind");

    @SubscribeEvent
    public static void onSpellPreCast(SpellPreCastEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!isHarpyOrigin(player)) {
            return;
        }
        if (!player.isFallFlying()) {
            return;
        }
        if (SCREECH_SPELL_ID.equals(event.getSpellId())) {
            return;
        }
        // A null school skips the wind test, so a spell without a school is blocked while flying.
        if (event.getSchoolType() != null && WIND_SCHOOL_ID.equals(event.getSchoolType().getId())) {
            return;
        }
        event.setCanceled(true);
        // The true flag sends the text to the action bar rather than to chat.
        player.displayClientMessage(
                Component.literal("§bYou can't focus on a spell while airborne like this."),
                true
        );
    }

    /**
     * Only the origin layer is read, so a harpy origin held on any other layer does not count.
     */
    private static boolean isHarpyOrigin(ServerPlayer player) {
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        ResourceLocation origin = data.getOrigin(ORIGIN_LAYER);
        return HARPY_ORIGIN.equals(origin);
    }
}
