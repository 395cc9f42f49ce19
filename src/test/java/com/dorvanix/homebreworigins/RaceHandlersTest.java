/*
 * Runs the race event handlers end to end on a host started with a common config that disables
 * drow, and with the kobolds, olympusmythology and legendarysurvivaloverhaul mods loaded. Each
 * test sets origins on the main layer L or on other layers, then logs players in or spawns mobs in
 * its own x range. It then checks the outcome: origin migration, thirst, mob targeting, damage,
 * action locks, spell limits, attributes, config sync or cosmetic packets. The helpers build on
 * each other: fresh makes a player who is not yet placed, in places it, and join does both.
 */
package com.dorvanix.homebreworigins;

import static net.minecraft.world.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.power.builtin.ResourcePower;
import com.dorvanix.homebreworigins.client.ClientOriginCosmeticCache;
import com.dorvanix.homebreworigins.config.RaceToggles;
import com.dorvanix.homebreworigins.network.SyncOriginCosmeticPayload;
import com.dorvanix.homebreworigins.network.SyncRaceTogglesPayload;
import com.mojang.authlib.GameProfile;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor.Sent;
import net.olympusmythology.init.OlympusEntities;
import net.salju.kobolds.init.KoboldsEntities;
import org.junit.jupiter.api.Test;
import sfiomn.legendarysurvivaloverhaul.api.thirst.ThirstUtil;

class RaceHandlersTest {
    /**
     * The config text is written before loading, so the toggles start with only drow disabled and
     * stock origins shown; the toggle test depends on this starting state.
     */
    static final Launcher H = TestHost.startWithCommonConfig("[races]\ndrow = false\n[stock]\ndisable_stock_origins_and_classes = false\n",
            "kobolds", "olympusmythology", "legendarysurvivaloverhaul");
    /**
     * L is the main origin layer; A is an extra layer used to show which handlers react only to
     * changes on L.
     */
    static final ResourceLocation L = rl("neoorigins:origin"), A = rl("a:a");
    static final DamageSources DS = DamageSources.INSTANCE;

    static ResourceLocation rl(String id) {
        // Bare ids get the homebreworigins namespace, so "orc" becomes homebreworigins:orc, while
        // "irons_spellbooks:fireball" is kept as given.
        return ResourceLocation.parse(id.contains(":") ? id : "homebreworigins:" + id);
    }

    static void set(ServerPlayer p, ResourceLocation layer, String o) {
        p.getData(OriginAttachments.originData()).setOrigin(layer, rl(o));
    }

    static ServerPlayer fresh(String o) {
        // A null origin leaves the player with no origin set on any layer.
        ServerPlayer p = new ServerPlayer(H.server, H.server.overworld(), new GameProfile(UUID.randomUUID(), "p" + o));
        if (o != null) set(p, L, o);
        return p;
    }

    static ServerPlayer in(ServerPlayer p, double x) {
        p.setPos(x, 64, 0);
        // Placing the player runs the login path, so login handlers see whatever origins were set
        // before this call.
        H.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    static ServerPlayer join(String o, double x) {
        return in(fresh(o), x);
    }

    static <T extends LivingEntity> T at(EntityType<T> t, double x) {
        return TestHost.spawn(H, t, x, 64, 0);
    }

    static List<String> msgs(ServerPlayer p) {
        return p.messages().stream().map(m -> m.text().getString()).toList();
    }

    static boolean cast(ServerPlayer p, String id, SchoolType s) {
        // Builds an anonymous spell with the given id and school and tries a main-hand cast; the
        // result tells whether a handler let the cast through, so tests can probe vetoes by id or
        // by school.
        return new AbstractSpell(rl(id), s, 1, 5) { }.attemptInitiateCast(ItemStack.EMPTY, 1, p.level(), p, null, true, "mainhand");
    }

    static Set<ServerPlayer> to(CustomPacketPayload payload) {
        // Gathers every target that received a payload equal to the given one; tests clear the
        // sent log first when only later packets should count.
        return Set.copyOf(PacketDistributor.sent().stream().filter(s -> s.payload().equals(payload)).map(Sent::target).toList());
    }

    @Test
    void loginMigratesRetiredOriginsOnEveryLayer() {
        // Retired ids are replaced on every layer (hill_dwarf to mountain_dwarf, three tiefling
        // kinds to infernal_tiefling), while triton passes through unchanged.
        ServerPlayer p = fresh("hill_dwarf");
        set(p, A, "abyssal_tiefling");
        set(p, rl("b:b"), "zariel_tiefling");
        set(p, rl("c:c"), "glasya_tiefling");
        set(p, rl("d:d"), "triton");
        // Migration happens at login, so all layers are filled before placing.
        in(p, 100);
        assertEquals(Map.of(L, rl("mountain_dwarf"), A, rl("infernal_tiefling"), rl("b:b"), rl("infernal_tiefling"),
                rl("c:c"), rl("infernal_tiefling"), rl("d:d"), rl("triton")), p.getData(OriginAttachments.originData()).getOrigins());
    }

    @Test
    void thirstFollowsOriginAtLoginAndOnChange() {
        ServerPlayer p = fresh("nalfeshnee");
        // Thirst is switched on before login so the login handler has to turn it off for
        // nalfeshnee.
        ThirstUtil.activateThirst(p);
        in(p, 150);
        assertFalse(ThirstUtil.isThirstActive(p));
        set(p, L, "human");
        assertTrue(ThirstUtil.isThirstActive(p));
        set(p, L, "triton");
        assertFalse(ThirstUtil.isThirstActive(p));
        set(p, A, "human");
        assertFalse(ThirstUtil.isThirstActive(p));
        set(p, L, "orc");
        set(p, L, "dhampir");
        // After orc and then dhampir, the state follows the latest change, so dhampir leaves
        // thirst off.
        assertFalse(ThirstUtil.isThirstActive(p));
    }

    @Test
    void undeadAndHarpiesIgnoreTheirKinUnlessHurt() {
        ServerPlayer r = join("revenant", 200), h = join("harpy", 203), o = join("orc", 204);
        Zombie z = at(ZOMBIE, 201);
        z.setTarget(r);
        // An unprovoked zombie refuses to target an undead player but still accepts the orc.
        assertNull(z.getTarget());
        z.setTarget(o);
        assertSame(o, z.getTarget());
        // Once the revenant has hurt the zombie, the zombie may target it.
        z.hurt(DS.playerAttack(r), 1);
        z.setTarget(r);
        assertSame(r, z.getTarget());
        // The same rule holds for both harpy mob types against a harpy player.
        for (EntityType<? extends Mob> t : List.of(OlympusEntities.HARPY, OlympusEntities.ELITE_HARPY)) {
            Mob m = at(t, 205);
            m.setTarget(h);
            assertNull(m.getTarget());
            m.setTarget(o);
            assertSame(o, m.getTarget());
            m.hurt(DS.playerAttack(h), 1);
            m.setTarget(h);
            assertSame(h, m.getTarget());
        }
    }

    @Test
    void koboldsWithin16BlocksTurnOnANonKoboldAttacker() {
        ServerPlayer k = join("kobold", 300);
        // The near kobold is 10 blocks from the player and the far one 30, so only the near one is
        // inside the 16-block radius.
        Mob near = at(KoboldsEntities.KOBOLD, 310), far = at(KoboldsEntities.KOBOLD, 330);
        Zombie z = at(ZOMBIE, 302);
        k.hurt(DS.mobAttack(z), 1);
        assertSame(z, near.getTarget());
        assertNull(far.getTarget());
        // An attack by a kobold does not redirect the pack, so the near kobold keeps the zombie as
        // its target.
        k.hurt(DS.mobAttack(far), 1);
        assertSame(z, near.getTarget());
    }

    @Test
    void arachnaeTakesMoreFromBaneOfArthropods() {
        ServerPlayer a = join("arachnae", 400), o = join("orc", 401);
        ItemStack bane = new ItemStack(Items.IRON_SWORD);
        bane.enchant(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.BANE_OF_ARTHROPODS.location()).get(), 1);
        Zombie z = at(ZOMBIE, 402), plain = at(ZOMBIE, 403);
        z.setItemSlot(EquipmentSlot.MAINHAND, bane);
        plain.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        a.hurt(DS.mobAttack(z), 5);
        // From a full 20 health, the bane blade takes 6.5 (20 to 13.5) while the plain blade takes
        // 5 (13.5 to 8.5); the orc below takes only 5 from the same bane blade.
        assertEquals(13.5f, a.getHealth(), 1e-4);
        a.hurt(DS.mobAttack(plain), 5);
        assertEquals(8.5f, a.getHealth(), 1e-4);
        o.hurt(DS.mobAttack(z), 5);
        assertEquals(15f, o.getHealth(), 1e-4);
    }

    @Test
    void scatteredDhampirIsLockedAndSwarmedByBats() {
        ServerPlayer d = join("dhampir", 500);
        String bat = "homebreworigins:dhampir/bat_swarm_timer";
        // A positive bat swarm timer puts the dhampir into the scattered state.
        ResourcePower.setValue(d, bat, 40);
        assertFalse(d.attack(at(ZOMBIE, 501)));
        d.startUsingItem(InteractionHand.MAIN_HAND);
        assertFalse(d.isUsingItem());
        assertFalse(cast(d, "irons_spellbooks:fireball", SchoolType.FIRE));
        // Three refusals (attack, item use, spell) produce only two messages: a general line and a
        // spell line.
        assertEquals(List.of("§bYou can't do that while scattered like this.",
                "§bYou can't focus on a spell while scattered like this."), msgs(d));
        // After two ticks there are eight bats within 2 blocks, all invulnerable and silent.
        H.run("tick 2");
        List<Bat> bats = d.level().getEntitiesOfClass(Bat.class, d.getBoundingBox().inflate(2));
        assertEquals(8, bats.size());
        assertTrue(bats.stream().allMatch(b -> b.isInvulnerable() && b.isSilent()));
        // With the timer at zero, one tick is enough to remove every bat in the swarm.
        ResourcePower.setValue(d, bat, 0);
        H.run("tick 1");
        assertTrue(bats.stream().allMatch(Bat::isRemoved));
        // The night magic timer also brings up a swarm of eight.
        ResourcePower.setValue(d, "homebreworigins:dhampir/night_magic_timer", 40);
        H.run("tick 1");
        bats = d.level().getEntitiesOfClass(Bat.class, d.getBoundingBox().inflate(2));
        assertEquals(8, bats.size());
        // When the player is removed, the swarm is removed with them.
        H.server.getPlayerList().remove(d);
        assertTrue(bats.stream().allMatch(Bat::isRemoved));
    }

    @Test
    void flyingHarpyCastsOnlyScreechAndWindSpells() {
        ServerPlayer h = join("harpy", 600), o = join("orc", 601);
        // Both players glide, but only the harpy is restricted.
        h.setFallFlying(true);
        o.setFallFlying(true);
        assertFalse(cast(h, "irons_spellbooks:fireball", SchoolType.FIRE));
        // Sonic boom is allowed even though its school is fire, so it is exempted by id; gust
        // passes because its school is wind.
        assertTrue(cast(h, "irons_spellbooks:sonic_boom", SchoolType.FIRE));
        assertTrue(cast(h, "wind_spellbooks:gust", SchoolType.WIND));
        assertTrue(cast(o, "irons_spellbooks:fireball", SchoolType.FIRE));
        // Only the harpy's blocked fireball sends a message.
        assertEquals(List.of("§bYou can't focus on a spell while airborne like this."), msgs(h));
        h.setFallFlying(false);
        assertTrue(cast(h, "irons_spellbooks:fireball", SchoolType.FIRE));
    }

    @Test
    void beastsGetAttackDamageWhereTheyLackIt() {
        for (EntityType<?> t : List.of(WOLF, FOX, CAT, OCELOT, POLAR_BEAR, PANDA, LLAMA, TRADER_LLAMA, HORSE, DONKEY,
                MULE, COW, MOOSHROOM, SHEEP, PIG, CHICKEN, RABBIT, PARROT, TURTLE, DOLPHIN)) {
            // Every listed beast has the attack damage attribute from creation on.
            assertNotNull(((LivingEntity) t.create(H.server.overworld())).getAttribute(Attributes.ATTACK_DAMAGE), t.toString());
        }
        // A cow gets a base of 0, a wolf keeps its 4, and a bat still has no such attribute.
        assertEquals(0, at(COW, 650).getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        assertEquals(4, at(WOLF, 651).getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        assertNull(at(BAT, 652).getAttribute(Attributes.ATTACK_DAMAGE));
    }

    @Test
    void raceTogglesLoadReloadSyncAndResetOnClientLogout() throws Exception {
        // The initial values come from the config written at startup.
        assertEquals(List.of("drow"), RaceToggles.snapshot());
        assertFalse(RaceToggles.isStockHidden());
        PacketDistributor.sent().clear();
        // The rewritten file omits the stock setting, and after the reload both the payload and
        // isStockHidden report it as true.
        Files.writeString(H.gameDir.resolve("config/homebreworigins-common.toml"), "[races]\norc = false\n");
        H.reloadConfigs();
        assertEquals(List.of("orc"), RaceToggles.snapshot());
        SyncRaceTogglesPayload want = new SyncRaceTogglesPayload(List.of("orc"), true);
        // The reload pushes the new toggles to every online player.
        assertEquals(Set.copyOf(H.server.getPlayerList().getPlayers()), to(want));
        // After a client disconnect the snapshot is empty until a tick passes, and then it reads
        // orc again.
        Minecraft.getInstance().disconnect();
        assertEquals(List.of(), RaceToggles.snapshot());
        H.run("tick 1");
        assertEquals(List.of("orc"), RaceToggles.snapshot());
        assertTrue(RaceToggles.isStockHidden());
        ServerPlayer j = join(null, 700);
        // A player who joins later is also sent the current toggles.
        assertTrue(to(want).contains(j));
    }

    @Test
    void cosmeticOriginReachesSelfTrackersAndClientCache() {
        ServerPlayer g = fresh("goblin");
        // The log is cleared before login so that only packets sent at login are counted.
        PacketDistributor.sent().clear();
        in(g, 800);
        SyncOriginCosmeticPayload gob = new SyncOriginCosmeticPayload(g.getId(), "homebreworigins:goblin");
        // Login sends the cosmetic origin to every online player, including the player themself,
        // and fills the client cache.
        assertEquals(Set.copyOf(H.server.getPlayerList().getPlayers()), to(gob));
        assertTrue(ClientOriginCosmeticCache.is(g.getId(), "homebreworigins:goblin"));
        PacketDistributor.sent().clear();
        set(g, A, "orc");
        // A change on layer A sends nothing.
        assertEquals(List.of(), PacketDistributor.sent());
        set(g, L, "human");
        // Switching L to a plain origin sends an empty cosmetic id, which clears the cached goblin
        // entry.
        assertEquals(Set.copyOf(H.server.getPlayerList().getPlayers()), to(new SyncOriginCosmeticPayload(g.getId(), "")));
        assertFalse(ClientOriginCosmeticCache.is(g.getId(), "homebreworigins:goblin"));
        set(g, L, "orc");
        // The log is cleared after the orc change, so the orc payload found after 100 ticks was
        // sent again during ticking.
        PacketDistributor.sent().clear();
        H.run("tick 100");
        assertEquals(Set.copyOf(H.server.getPlayerList().getPlayers()), to(new SyncOriginCosmeticPayload(g.getId(), "homebreworigins:orc")));
        assertTrue(ClientOriginCosmeticCache.is(g.getId(), "homebreworigins:orc"));
    }
}
