/*
 * Tests client rendering and darkvision on a test host started once with a common config that
 * turns the human race off. Helpers build a client LocalPlayer with the same entity id as a server
 * player given an origin, render it through a player renderer into a recording buffer, and reduce
 * the recording to names (what) or geometry (where). cfg rewrites a key in every config file and
 * reloads, so a key a test changes stays changed for later tests unless that test switches it
 * back.
 */
package com.dorvanix.homebreworigins;

import static com.dorvanix.homebreworigins.client.DarkvisionClient.activeState;
import static com.mojang.blaze3d.shaders.FogShape.*;
import static net.minecraft.client.resources.PlayerSkin.Model.*;
import static net.minecraft.world.level.material.FogType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.client.*;
import com.dorvanix.homebreworigins.config.RaceToggles;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import java.nio.file.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.MultiBufferSource.Recording;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.gui.*;
import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * logoutClearsCacheAndToggles relies on this text: human reads as hidden until disconnect.
     */
    static final Launcher H = TestHost.startWithCommonConfig("[races]\nhuman = false\n[stock]\ndisable_stock_origins_and_classes = false\n");
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * Darkvision capability prefix; tests append strength and range, as in "1.0:32", plus
     * malformed forms.
     */
    static final String DV = "homebreworigins:darkvision:";

    /**
     * Multiline mode lets the pattern match each "key = value" line in any section; group 1 keeps
     * the key part, so cfg("fog", true) turns "fog = false" into "fog = true".
     */
    static void cfg(String key, Object v) throws Exception {
        for (ModConfig c : H.container.getConfigs()) {
            var f = H.configFile(c);
            Files.writeString(f, Files.readString(f).replaceAll("(?m)^(" + key + " = ).*$", "$1" + v));
        }
        H.reloadConfigs();
    }

    // The client's copy of a player given the origin on the server.
    static LocalPlayer as(String origin) {
        // The client copy takes the server player's entity id, so lookups by id, such as the
        // origin cosmetic check in the tusk layer, see the origin set here.
        var sp = TestHost.login(H, origin, 0, 64, 0);
        sp.getData(OriginAttachments.originData()).setOrigin(ResourceLocation.parse("neoorigins:origin"),
                ResourceLocation.parse("homebreworigins:" + origin));
        var p = new LocalPlayer(MC.level, new GameProfile(UUID.randomUUID(), origin));
        p.setId(sp.getId());
        return p;
    }

    static Recording rec(PlayerSkin.Model skin, LocalPlayer p) {
        var r = new Recording();
        H.playerRenderers.get(skin).render(p, new PoseStack(), r, 0xF000F0);
        return r;
    }

    static String what(Recording r) {
        var out = new ArrayList<String>();
        // Keeps only the file name without folders or ".png", so "textures/models/orc_tusks.png"
        // becomes "orc_tusks"; items add their model name and display context, such as "drow
        // HEAD".
        r.buffers().forEach(b -> out.add(b.texture().getPath().replaceAll(".*/|\\.png", "")));
        r.items().forEach(i -> out.add(((ModelManager.Model) i.model()).location().id().getPath().replaceAll(".*/", "") + " " + i.context()));
        return String.join(",", out);
    }

    static String where(Recording r) {
        // Joins all vertices and item poses into one string, so any change in geometry or
        // placement changes the result.
        return r.buffers().stream().map(b -> b.vertices()).toList() + "" + r.items().stream().map(i -> i.pose()).toList();
    }

    static void cover(boolean on) {
        // Darkvision tests treat stone here as covered, which starts the state, and air as open
        // sky, which ends it.
        MC.level.setBlockAndUpdate(new BlockPos(0, 9, 0), (on ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    static float gate() {
        // Reads 0 when no state exists, so a fade can be checked before the state appears and
        // after it goes.
        return activeState() == null ? 0 : activeState().gate();
    }

    static FogRenderer.Fog fog(net.minecraft.world.level.material.FogType t, float far) {
        return FogRenderer.setupFog(FogRenderer.FogMode.FOG_TERRAIN, t, far);
    }

    static int cell() {
        var t = new LightTexture(MC);
        t.updateLightTexture(0);
        // Pixel column 3, row 0 of the lightmap, the cell the darkvision test calls block light 3,
        // sky light 0.
        return t.texture().uploaded().getPixelRGBA(3, 0);
    }

    @Test
    void bothSkinsGetEveryLayer() {
        var layers = H.playerRenderers.values().stream().map(r -> r.getLayers().stream().map(Object::getClass).toList()).toList();
        assertEquals(layers.get(0), layers.get(1));
        // Both skins must carry the same nine layer classes in the same order.
        assertEquals(9, layers.get(0).size());
        assertEquals(3, MC.getModelManager().additionalModels().size());
    }

    @Test
    void cosmeticsDrawPerOrigin() {
        // Each entry is origin and the expected what() of a wide-skin render; harpy and human
        // expect nothing drawn.
        for (String o : ("goblin:goblin_ears,fire_dragonborn:fire_horns,lightning_dragonborn:lightning_horns,"
                + "frost_dragonborn:cold_horns,acid_dragonborn:acid_horns,infernal_tiefling:infernal_horns,"
                + "orc:orc_tusks,triton:siren_fins,drow:drow HEAD,wood_elves:wood_elf HEAD,high_elves:high_elf HEAD,"
                + "harpy:,human:").split(",")) {
            // Splits at the first colon only, leaving the expected text whole.
            String[] kv = o.split(":", 2);
            LocalPlayer p = as(kv[0]);
            Recording flat = rec(WIDE, p);
            assertEquals(kv[1], what(flat), o);
            // Only triton fins differ on slim arms; all turn with the head.
            assertEquals(kv[0].equals("triton"), !where(flat).equals(where(rec(SLIM, p))), o);
            // A 60-degree head pitch must move every drawn cosmetic, which shows they sit in head
            // space.
            p.setXRot(60);
            if (!kv[1].isEmpty()) assertNotEquals(where(flat), where(rec(WIDE, p)), o);
        }
    }

    @Test
    void noCosmeticWhenInvisibleOrOff() throws Exception {
        Map<String, LocalPlayer> ps = new LinkedHashMap<>();
        // Key is the config toggle for that feature, value the origin that shows it.
        for (String o : "goblin_ears:goblin,horns:acid_dragonborn,elf_ears:wood_elves,orc_tusks:orc,triton_fins:triton".split(","))
            ps.put(o.split(":")[0], as(o.split(":")[1]));
        // With the shared switch off, all five players render empty.
        cfg("render_racial_features", false);
        for (LocalPlayer p : ps.values()) assertEquals("", what(rec(WIDE, p)));
        cfg("render_racial_features", true);
        for (var e : ps.entrySet()) {
            LocalPlayer p = e.getValue();
            assertNotEquals("", what(rec(WIDE, p)));
            // Each feature's own toggle off must blank it; once it is back on, invisibility must
            // blank it too, and one assertion checks both joined results.
            cfg(e.getKey(), false);
            String off = what(rec(WIDE, p));
            cfg(e.getKey(), true);
            p.setInvisible(true);
            assertEquals("", off + what(rec(WIDE, p)), e.getKey());
        }
    }

    @Test
    void logoutClearsCacheAndToggles() {
        LocalPlayer p = as("orc"), me = MC.player;
        var lv = MC.level;
        var human = ResourceLocation.parse("homebreworigins:human");
        // Before logout, the start config hides human, stock origins show and the orc draws its
        // tusks.
        assertEquals(List.of(true, false, "orc_tusks"), List.of(RaceToggles.isHidden(human), RaceToggles.isStockHidden(), what(rec(WIDE, p))));
        // Disconnect clears the client player and level; they are put back so rendering works for
        // the checks after it.
        MC.disconnect();
        MC.player = me;
        MC.level = lv;
        // After logout, both toggles read the other way and the cached orc origin is gone, so
        // nothing is drawn.
        assertEquals(List.of(false, true, ""), List.of(RaceToggles.isHidden(human), RaceToggles.isStockHidden(), what(rec(WIDE, p))));
    }

    @Test
    void darkvisionStateAndLightmap() throws Exception {
        cfg("regular_night_vision", false);
        ClientNightVisionState.setEnabled(true);
        // From these entries the state takes strength 1 from "1.0:16" and range 64 from "0.5:64";
        // range stays 64, not 99, so both malformed entries contribute nothing.
        ClientActivePowers.setActiveCapabilities(Set.of(DV + "0.5:64", DV + "1.0:16", DV + "x:99", DV + "9:99:1"));
        cover(false);
        // Under open sky, even 80 ticks give no state.
        H.run("tick 80");
        assertNull(activeState());
        cover(true);
        // Covered, the gate reads 0.5 after 10 ticks and 1 after 20, rising 0.05 per tick.
        H.run("tick 10");
        assertEquals(0.5f, gate(), 1e-4);
        assertEquals(List.of(1f, 64), List.of(activeState().strength(), activeState().range()));
        H.run("tick 10");
        assertEquals(1f, gate(), 1e-4);
        cover(false);
        // Uncovered, the gate still holds at 1 after 39 ticks and is down to 0.5 twenty ticks
        // later.
        H.run("tick 39");
        assertEquals(1f, gate(), 1e-4);
        H.run("tick 20");
        assertEquals(0.5f, gate(), 1e-4);
        ClientNightVisionState.setEnabled(false);
        // Turning night vision off removes the state at once, with no fade.
        assertNull(activeState());
        ClientNightVisionState.setEnabled(true);
        cfg("regular_night_vision", true);
        // With regular night vision the gate is 1 at once and the range 0, even under open sky.
        assertEquals("State[strength=1.0, range=0, gate=1.0, regular=true]", activeState().toString());
        // Lightmap cell (block 3, sky 0): brightened; the original look also greys it.
        assertEquals(0xFF40FFFF, cell());
        cover(true);
        H.run("tick 20");
        cfg("regular_night_vision", false);
        // Same cell with darkvision covered and regular mode off, then with night vision off
        // entirely.
        assertEquals(0xFF6CFFFF, cell());
        ClientNightVisionState.setEnabled(false);
        assertEquals(0xFF104040, cell());
    }

    @Test
    void darkvisionFog() throws Exception {
        ClientNightVisionState.setEnabled(true);
        ClientActivePowers.setActiveCapabilities(Set.of(DV + "1.0:32"));
        cfg("regular_night_vision", false);
        cover(true);
        H.run("tick 20");
        // Fog stays cylindrical until the fog option is turned on.
        assertEquals(CYLINDER, fog(NONE, 256).shape());
        cfg("fog", true);
        var f = fog(NONE, 256);
        // With range 32 the fog is a sphere from 12.8 to 32, so the start is 0.4 × 32.
        assertEquals(List.of(SPHERE, 12.8, 32.0), List.of(f.shape(), Math.round(f.start() * 10) / 10.0, Math.round(f.end() * 10) / 10.0));
        assertEquals(CYLINDER, fog(WATER, 256).shape());
        // A far plane of 24, shorter than the 32-block range, gives fog from 20 to 24 in cylinder
        // shape.
        assertEquals(new FogRenderer.Fog(20, 24, CYLINDER), fog(NONE, 24));
        cover(false);
        H.run("tick 59");
        // After uncovering, gate 0.5 puts the end halfway between range and far plane: 32 + 0.5 ×
        // (256 − 32) = 144.
        assertEquals(144f, fog(NONE, 256).end(), 1e-2);
        cfg("regular_night_vision", true);
        assertEquals(CYLINDER, fog(NONE, 256).shape());
        // Restores the fog key for later tests.
        cfg("fog", false);
    }

    @Test
    void configScreen() {
        String shown = ((ConfigurationScreen) H.container.getExtensionPoint(IConfigScreenFactory.class).orElseThrow()
                .createScreen(H.container, null)).options().toString();
        for (String o : "cosmetics.horns = ,darkvision.fog = ,races.human = false".split(",")) assertTrue(shown.contains(o), o);
    }
}
