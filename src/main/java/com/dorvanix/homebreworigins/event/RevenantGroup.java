/*
 * Tests whether an entity is a server player with an active EntityGroupPower whose group equals
 * GROUP_ID; any entity that is not a ServerPlayer gives false.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.power.builtin.EntityGroupPower;
import com.cyberday1.neoorigins.service.ActiveOriginService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class RevenantGroup {
    public static final String GROUP_ID = "homebreworigins:revenant";

    private RevenantGroup() {
    }

    public static boolean is(LivingEntity entity) {
        return entity instanceof ServerPlayer player
                && ActiveOriginService.has(player, EntityGroupPower.class,
                config -> GROUP_ID.equals(config.group()));
    }
}
