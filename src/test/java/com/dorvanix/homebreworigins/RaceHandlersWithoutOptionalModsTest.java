/*
 * Shows that on a host without the optional mods, origin changes never switch thirst: a dhampir
 * keeps the default active thirst at login, and after thirst is turned off by hand, a later switch
 * to orc leaves it off.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;
import sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil;

class RaceHandlersWithoutOptionalModsTest {
    static final Launcher H = TestHost.start();

    @Test
    void withoutSurvivalOverhaulThirstIsNeverSwitched() {
        ServerPlayer p = new ServerPlayer(H.server, H.server.overworld(), new GameProfile(UUID.randomUUID(), "d"));
        ResourceLocation layer = ResourceLocation.parse("neoorigins:origin");
        p.getData(OriginAttachments.originData()).setOrigin(layer, ResourceLocation.parse("homebreworigins:dhampir"));
        H.server.getPlayerList().placeNewPlayer(p);
        // Thirst starts active, and a dhampir login does not turn it off here.
        assertTrue(ThirstUtil.isThirstActive(p));
        ThirstUtil.deactivateThirst(p);
        p.getData(OriginAttachments.originData()).setOrigin(layer, ResourceLocation.parse("homebreworigins:orc"));
        // A switch to orc does not turn thirst back on.
        assertFalse(ThirstUtil.isThirstActive(p));
    }
}
