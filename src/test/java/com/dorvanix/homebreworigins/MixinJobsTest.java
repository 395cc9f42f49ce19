/*
 * Checks how vanilla and other mods' code behaves once this mod is loaded: the client lightmap
 * under darkvision, Icarus wings for harpies, firework boosts, instant effects on revenants,
 * kobold trades, faerie fire visibility, hidden tier powers, powder snow walking and resource bar
 * drawing. The host also loads the icarus and kobolds mods. Client-side state in
 * ClientActivePowers and ClientNightVisionState is static and set directly by the tests that read
 * it. Server players get origins through player or powers through TestHost.grant.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.*;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.client.*;
import com.cyberday1.neoorigins.data.PowerDataManager;
import com.cyberday1.neoorigins.power.builtin.PersistentEffectPower;
import com.cyberday1.neoorigins.screen.model.OriginDetailViewModel;
import com.cyberday1.neoorigins.service.ActiveOriginService;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;
import com.google.gson.JsonParser;
import dev.cammiescorner.icarus.util.IcarusHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PowderSnowBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.salju.kobolds.events.KoboldsManager;
import net.salju.kobolds.init.KoboldsEntities;

import org.junit.jupiter.api.Test;

class MixinJobsTest {
    private static final Launcher HOST = TestHost.start("icarus", "kobolds");
    private static final ResourceLocation LAYER = ResourceLocation.parse("neoorigins:origin");

    /**
     * Logs in at (x, 64, 0) under the name P plus x, such as P10.0. If an origin is given, it is
     * written straight into the neoorigins:origin layer.
     */
    private static ServerPlayer player(String origin, double x) {
        ServerPlayer p = TestHost.login(HOST, "P" + x, x, 64, 0);
        if (origin != null) {
            p.getData(OriginAttachments.originData()).setOrigin(LAYER, ResourceLocation.parse("homebreworigins:" + origin));
        }
        return p;
    }

    /**
     * Builds a fresh lightmap at partial tick 1 and returns the low 8 bits of its pixel at (0, 0),
     * the entry for zero block light and zero sky light.
     */
    private static int lightmap() {
        LightTexture lt = new LightTexture(Minecraft.getInstance());
        lt.updateLightTexture(1f);
        return lt.texture().uploaded().getPixelRGBA(0, 0) & 0xFF;
    }

    @Test
    void darkvisionBrightensLightmap() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        // The capability string gives darkvision strength 0.8 and range 32 on the client. Expected
        // pixels: 16 with the toggle off, 255 with it on, and 16 while a real night vision effect
        // runs. Then 207 once regular_night_vision is false, the player is roofed by stone 4
        // blocks up and 25 ticks pass. The config edit is a plain text replace, so it changes
        // nothing unless that exact line is in the file.
        ClientActivePowers.setActiveCapabilities(Set.of("homebreworigins:darkvision:0.8:32"));
        ClientNightVisionState.setEnabled(false);
        assertEquals(16, lightmap());
        ClientNightVisionState.setEnabled(true);
        assertEquals(255, lightmap());
        mc.player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0));
        assertEquals(16, lightmap());
        mc.player.removeEffect(MobEffects.NIGHT_VISION);
        Path cfg = HOST.gameDir.resolve("config/homebreworigins-client.toml");
        Files.writeString(cfg, Files.readString(cfg).replace("regular_night_vision = true", "regular_night_vision = false"));
        HOST.reloadConfigs();
        mc.level.setBlockAndUpdate(BlockPos.containing(mc.player.position()).offset(0, 4, 0), Blocks.STONE.defaultBlockState());
        HOST.run("tick 25");
        assertEquals(207, lightmap());
    }

    @Test
    void harpyGetsWings() {
        // The harpy reports the light gray feathered wings without wearing them, the orc has none,
        // and the origin-less player has wings only because it wears them. The client player gains
        // them only after the host's server player becomes a harpy and one tick passes.
        Item wings = BuiltInRegistries.ITEM.get(ResourceLocation.parse("icarus:light_gray_feathered_wings"));
        ServerPlayer h = player("harpy", 10), o = player("orc", 12), w = player(null, 14);
        w.setItemSlot(EquipmentSlot.CHEST, new ItemStack(wings));
        assertTrue(IcarusHelper.hasWings.test(h));
        assertTrue(IcarusHelper.getEquippedWings.apply(h).is(wings));
        assertFalse(IcarusHelper.hasWings.test(o));
        assertTrue(IcarusHelper.hasWings.test(w));
        LocalPlayer local = Minecraft.getInstance().player;
        assertFalse(IcarusHelper.hasWings.test(local));
        HOST.player.getData(OriginAttachments.originData()).setOrigin(LAYER, ResourceLocation.parse("homebreworigins:harpy"));
        HOST.run("tick 1");
        assertTrue(IcarusHelper.hasWings.test(local));
        assertTrue(IcarusHelper.getEquippedWings.apply(local).is(wings));
    }

    @Test
    void fireworkSkipsHarpy() {
        // Every player except g flies and each gets a rocket. After a tick the harpy has no
        // velocity, g has none because it was not flying, and the orc is pushed over 0.5 along z.
        ServerPlayer h = player("harpy", 20), o = player("orc", 22), g = player(null, 24);
        for (ServerPlayer p : List.of(h, o, g)) {
            p.setFallFlying(p != g);
            HOST.server.overworld().addFreshEntity(new FireworkRocketEntity(p.level(), new ItemStack(Items.FIREWORK_ROCKET), p));
        }
        HOST.run("tick 1");
        assertEquals(Vec3.ZERO, h.getDeltaMovement());
        assertEquals(Vec3.ZERO, g.getDeltaMovement());
        assertTrue(o.getDeltaMovement().z > 0.5);
    }

    @Test
    void revenantHealedByHarming() {
        ServerPlayer r = player(null, 30), v = player(null, 32);
        TestHost.grant(r, "t:rev", "{\"type\":\"neoorigins:entity_group\",\"group\":\"homebreworigins:revenant\"}");
        // Each index takes its case from the table, using r for indices 0 to 5 and v for 6 and 7,
        // always from 10 health. For r, Instant Damage heals 8 as an effect or ticked, Instant
        // Health changes nothing, the half-strength harm heals 4, and amplifier 29 leaves 10. v
        // gains 4 from Instant Health and loses 6 to the half-strength harm.
        float[] got = new float[8];
        for (int i = 0; i < 8; i++) {
            ServerPlayer p = i < 6 ? r : v;
            p.setHealth(10);
            switch (new int[]{0, 1, 2, 3, 4, 5, 4, 2}[i]) {
                case 0 -> p.addEffect(new MobEffectInstance(MobEffects.HARM, 1, 1));
                case 1 -> p.addEffect(new MobEffectInstance(MobEffects.HEAL, 1, 1));
                case 2 -> MobEffects.HARM.value().applyInstantenousEffect(null, null, p, 1, 0.5);
                case 3 -> new MobEffectInstance(MobEffects.HARM, 1, 1).tick(p);
                case 4 -> new MobEffectInstance(MobEffects.HEAL, 1, 0).tick(p);
                case 5 -> new MobEffectInstance(MobEffects.HARM, 1, 29).tick(p);
            }
            got[i] = p.getHealth();
        }
        assertEquals("[18.0, 10.0, 14.0, 18.0, 10.0, 10.0, 14.0, 4.0]", Arrays.toString(got));
    }

    @Test
    void koboldKinTradesTwice() {
        // Kobolds spawn at x 505, 554 and 603. Only the one 5 blocks from the kobold player offers
        // two weapon trades; the one 54 blocks away and the one beside the orc player offer one.
        player("kobold", 500);
        player("orc", 600);
        int[] sizes = new int[3];
        for (int i = 0; i < 3; i++) {
            sizes[i] = KoboldsManager.getTradeItems(TestHost.spawn(HOST, KoboldsEntities.KOBOLD, 505 + i * 49, 64, 0), "weapon").size();
        }
        assertEquals("[2, 1, 1]", Arrays.toString(sizes));
    }

    @Test
    void faerieFireShowsInvisible() {
        Zombie z = TestHost.spawn(HOST, EntityType.ZOMBIE, 40, 64, 0);
        // Invisibility drops visibility below half, but with faerie fire the zombie is fully
        // visible even with no looking entity.
        z.setInvisible(true);
        assertTrue(z.getVisibilityPercent(HOST.player) < 0.5);
        z.addEffect(new MobEffectInstance(HomebrewEffects.FAERIE_FIRE, 200, 0));
        assertEquals(1.0, z.getVisibilityPercent(null));
    }

    @Test
    void hiddenTierPowersDropped() {
        // a is loaded visible and b hidden, c exists only as a client cache entry built with the
        // flags shown, and d is known nowhere. The resolved list keeps a and d in order and drops
        // b and c.
        ResourceLocation a = load("t:a", false), b = load("t:b", true), c = ResourceLocation.parse("t:c"),
                d = ResourceLocation.parse("t:d");
        ClientPowerCache.put(c, new ClientPowerCache.Entry(Component.literal("c"), Component.literal(""), true, false, c, true));
        List<ResourceLocation> shown = OriginDetailViewModel.resolveTierPowerDisplays(List.of(a, b, c, d)).stream()
                .map(OriginDetailViewModel.TierPowerDisplay::id).toList();
        assertEquals(List.of(a, d), shown);
    }

    private static ResourceLocation load(String id, boolean hidden) {
        return PowerDataManager.INSTANCE.load(ResourceLocation.parse(id), JsonParser.parseString(
                "{\"type\":\"neoorigins:persistent_effect\",\"effect\":\"minecraft:speed\",\"hidden\":" + hidden + "}")).id();
    }

    @Test
    void darkvisionAllowsNightVisionToggle() {
        ServerPlayer d = player(null, 50), s = player(null, 52);
        // Only the darkvision holder counts as granted night vision; a plain persistent speed
        // effect does not.
        TestHost.grant(d, "t:dv", "{\"type\":\"homebreworigins:darkvision\",\"strength\":0.8,\"range\":32}");
        TestHost.grant(s, "t:speed", "{\"type\":\"neoorigins:persistent_effect\",\"effect\":\"minecraft:speed\"}");
        assertTrue(PersistentEffectPower.grantsNightVision(ActiveOriginService.allPowers(d)));
        assertFalse(PersistentEffectPower.grantsNightVision(ActiveOriginService.allPowers(s)));
    }

    @Test
    void iceWalkOnPowderSnow() {
        ServerPlayer i = player(null, 60), o = player(null, 62);
        TestHost.grant(i, "t:ice", "{\"type\":\"homebreworigins:feature\",\"feature\":\"ice_walk\"}");
        assertTrue(PowderSnowBlock.canEntityWalkOnPowderSnow(i));
        assertFalse(PowderSnowBlock.canEntityWalkOnPowderSnow(o));
        LocalPlayer local = Minecraft.getInstance().player;
        // The server player is judged by its granted feature, the client player only by the static
        // client capability set, which is emptied again afterwards.
        ClientActivePowers.setActiveCapabilities(Set.of("homebreworigins:feature:ice_walk"));
        assertTrue(PowderSnowBlock.canEntityWalkOnPowderSnow(local));
        ClientActivePowers.setActiveCapabilities(Set.of());
        assertFalse(PowderSnowBlock.canEntityWalkOnPowderSnow(local));
    }

    @Test
    void fullHomebrewBarsHidden() {
        // A homebrew bar, even named with a bar/ prefix, is hidden when full but drawn at 0.99. A
        // neoorigins bar is drawn when full and hidden at 0.
        assertFalse(ResourceBarVisibility.shouldDraw("bar/homebreworigins:mana", false, 1f));
        assertTrue(ResourceBarVisibility.shouldDraw("homebreworigins:mana", false, 0.99f));
        assertTrue(ResourceBarVisibility.shouldDraw("neoorigins:mana", false, 1f));
        assertFalse(ResourceBarVisibility.shouldDraw("neoorigins:mana", false, 0f));
    }
}
