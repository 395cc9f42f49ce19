/*
 * Exercises each homebreworigins power type end to end. It decodes JSON definitions with their
 * defaults and errors, then activates abilities on logged-in players and checks effects, movement,
 * targets and action-bar messages. Each test works at its own x, thousands of blocks from the
 * others, so area searches never reach another test's entities. Powers are granted through g and
 * fired through act, and failures are read back through bar.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.*;

import com.cyberday1.neoorigins.data.PowerDataManager;
import com.cyberday1.neoorigins.power.builtin.ResourcePower;
import com.cyberday1.neoorigins.power.builtin.base.AbstractActivePower;
import com.cyberday1.neoorigins.service.ActiveOriginService;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;
import com.dorvanix.homebreworigins.event.Features;
import com.dorvanix.homebreworigins.power.*;
import com.google.gson.JsonParser;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.Tags;

import org.junit.jupiter.api.Test;

class PowerTypesTest {
    static final Launcher H = TestHost.start();
    static final ServerLevel L = H.server.overworld();
    /**
     * Registers a 1 × 3 mob taller than a player and a 0.6 × 1 mob that the static block below
     * tags as a boss.
     */
    static final EntityType<PathfinderMob> BIG = type("big", 1F, 3F), BOSS = type("boss", 0.6F, 1F);
    static int n;

    static {
        // boulderRollShovesWhatIsInFrontAndLunges and vengefulGlareStunsTheMarkedFoe rely on these
        // two tag entries: the golem counts as stun-immune and BOSS as a boss.
        BuiltInRegistries.ENTITY_TYPE.addTag(HomebrewEffects.STUN_IMMUNE, EntityType.IRON_GOLEM);
        BuiltInRegistries.ENTITY_TYPE.addTag(Tags.EntityTypes.BOSSES, BOSS);
    }

    static EntityType<PathfinderMob> type(String id, float w, float h) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse("t:" + id),
                new EntityType<>(PathfinderMob::new, MobCategory.MONSTER, w, h));
    }

    static ServerPlayer pl(double x, double z) {
        return TestHost.login(H, "P" + n++, x, 64, z);
    }

    static <T extends Entity> T at(EntityType<T> t, double x, double z) {
        return TestHost.spawn(H, t, x, 64, z);
    }

    /** Grants a power of the homebreworigins type with the other JSON fields (lenient JSON). */
    static ResourceLocation g(ServerPlayer p, String type, String rest) {
        // rest must begin with a comma, since it follows the type field directly. The id draws
        // from the same n that pl uses, so ids stay distinct.
        return TestHost.grant(p, "homebreworigins:t" + n++, "{type:'homebreworigins:" + type + "'" + rest + "}");
    }

    static boolean act(ServerPlayer p, ResourceLocation id) {
        return AbstractActivePower.activate(p, id);
    }

    static String bar(ServerPlayer p) {
        // Fails unless the newest message went to the action bar.
        var m = p.messages().get(p.messages().size() - 1);
        assertTrue(m.actionBar());
        return m.text().getString();
    }

    static Object dec(String json) {
        // Every definition loads under the same id, t:d. Only the decoded config is returned, so
        // tests compare records by equality, and decoding errors reach the caller as exceptions.
        return PowerDataManager.INSTANCE.load(ResourceLocation.parse("t:d"), JsonParser.parseString(json)).config();
    }

    static int dur(LivingEntity e, Holder<MobEffect> ef) {
        return e.hasEffect(ef) ? e.getEffect(ef).getDuration() : 0;
    }

    static void mv(Entity e, double x, double y, double z) {
        // Velocity must match within 1e-6, and the entity's text labels any failure.
        assertEquals(0, e.getDeltaMovement().distanceTo(new Vec3(x, y, z)), 1e-6, e.toString());
    }

    @Test
    void definitionsDecodeWithDefaultsAndRejectMissingFields() {
        String t = "homebreworigins:";
        assertEquals(new AbilityPower.Config(t + "ability", "x", Map.of(), 60, 0, "", 1, "", true, false),
                dec("{type:'homebreworigins:ability',ability:x}"));
        assertEquals(new DruidcraftPower.Config(t + "druidcraft", "r", 4, 800, "", true, false),
                dec("{type:'homebreworigins:druidcraft',resource:r}"));
        assertEquals(new EffectAdvantagePower.Config(t + "effect_advantage", List.of(), 2),
                dec("{type:'homebreworigins:effect_advantage',effects:[]}"));
        assertEquals(new FaerieFirePower.Config(t + "faerie_fire", 60, 64, 2, 40, 0, "", 1, "", true, false),
                dec("{type:'homebreworigins:faerie_fire'}"));
        assertEquals(new FeaturePower.Config(t + "feature", "f", "", Map.of()), dec("{type:'homebreworigins:feature',feature:f}"));
        assertEquals(new HarpyCarryPower.Config(t + "harpy_carry", 5, 300, 0, "", true, false),
                dec("{type:'homebreworigins:harpy_carry'}"));
        assertEquals(new TogglableWallClimbingPower.Config(t + "toggleable_wall_climbing", 0.2, 10, "", true, false),
                dec("{type:'homebreworigins:toggleable_wall_climbing'}"));
        assertEquals(new DarkvisionPower.Config(t + "darkvision", 2, 16), dec("{type:'homebreworigins:darkvision',strength:2,range:16}"));
        // Each case supplies only strength:2, so every listed type lacks the key named by the
        // second word; darkvision has its strength but no range. The error must read No key plus
        // that name.
        for (String s : List.of("ability ability", "darkvision range", "druidcraft resource", "effect_advantage effects", "feature feature")) {
            String[] a = s.split(" ");
            String msg = assertThrows(IllegalArgumentException.class,
                    () -> dec("{type:'homebreworigins:" + a[0] + "',strength:2}")).getMessage();
            assertTrue(msg.contains("No key " + a[1]), msg);
        }
        String msg = assertThrows(IllegalArgumentException.class,
                () -> dec("{type:'homebreworigins:druidcraft',resource:r,spell_level:'x'}")).getMessage();
        assertTrue(msg.contains("Not a number"), msg);
    }

    @Test
    void vengefulGlareStunsTheMarkedFoe() {
        // With no mark, the glare fails with a message. After the zombie hits p, the glare stuns
        // it for 100 ticks with soul fire particles at its position. When player q hits p, q is
        // stunned for 40 ticks instead. Once q is moved 20 blocks away the glare fails as too far,
        // and an iron golem's hit marks a stun-immune foe. After 21 ticks, past mark_ticks 20, no
        // mark is left.
        ServerPlayer p = pl(1000.5, 0.5), q = pl(1002.5, 0.5);
        g(p, "feature", ",feature:vengeful_tracker,params:{mark_ticks:20}");
        var id = g(p, "ability", ",ability:vengeful_glare,cooldown_ticks:0");
        assertFalse(act(p, id));
        assertEquals("You have no marked foe.", bar(p));
        Zombie z = at(EntityType.ZOMBIE, 1003.5, 0.5);
        p.hurt(L.damageSources().mobAttack(z), 4);
        assertTrue(act(p, id));
        assertEquals(100, dur(z, HomebrewEffects.STUNNED));
        assertTrue(L.particles().stream().anyMatch(x -> x.type() == ParticleTypes.SOUL_FIRE_FLAME && x.z() == z.getZ() && x.x() == z.getX()));
        assertTrue(L.sounds().stream().anyMatch(x -> x.sound() == SoundEvents.WARDEN_SONIC_CHARGE && x.x() > 1000));
        p.hurt(L.damageSources().playerAttack(q), 4);
        assertTrue(act(p, id));
        assertEquals(40, dur(q, HomebrewEffects.STUNNED));
        q.setPos(1020.5, 64, 0.5);
        assertFalse(act(p, id));
        assertEquals("Your marked foe is too far away.", bar(p));
        p.hurt(L.damageSources().mobAttack(at(EntityType.IRON_GOLEM, 1002.5, 2.5)), 4);
        assertFalse(act(p, id));
        assertEquals("Your marked foe cannot be stunned.", bar(p));
        H.run("tick 21");
        assertFalse(act(p, id));
        assertEquals("You have no marked foe.", bar(p));
    }

    @Test
    void boulderRollShovesWhatIsInFrontAndLunges() {
        // p faces +z with yaw 0. The zombie 2 blocks ahead is shoved to (0, 0.45, 1.6), q to (0,
        // 0.45, 0.8), and p lunges at (0, 0.1, 0.55). The zombie behind, the boss, the tall mob
        // and the golem stay still. Looking straight down at pitch 90, the roll fails and moves
        // nothing.
        ServerPlayer p = pl(2000.5, 0.5), q = pl(2001, 2);
        var id = g(p, "ability", ",ability:boulder_roll,cooldown_ticks:0");
        Zombie front = at(EntityType.ZOMBIE, 2000.5, 2.5), back = at(EntityType.ZOMBIE, 2000.5, -0.3);
        List<Entity> kept = List.of(back, at(BOSS, 2000.5, 2), at(BIG, 2000.5, 3), at(EntityType.IRON_GOLEM, 2000.5, 3));
        assertTrue(act(p, id));
        mv(front, 0, 0.45, 1.6);
        mv(q, 0, 0.45, 0.8);
        mv(p, 0, 0.1, 0.55);
        kept.forEach(e -> mv(e, 0, 0, 0));
        front.setDeltaMovement(Vec3.ZERO);
        p.setXRot(90);
        assertFalse(act(p, id));
        mv(front, 0, 0, 0);
    }

    @Test
    void fogCloudKeepsFarMobsFromTargetsInside() {
        ServerPlayer p = pl(3000.5, 0.5);
        // After the cast, the zombie 2 blocks away can still target p but the one 10 blocks away
        // cannot. old targeted p before the cast and keeps it until the next ticks clear it. Over
        // those 10 ticks, cloud particles at the caster's x appear 2 or 3 times. Recast 100 blocks
        // away, far may still target another zombie, but a new zombie 12 blocks off cannot target
        // p until the 40-tick duration ends.
        var id = g(p, "ability", ",ability:fog_cloud,cooldown_ticks:0,params:{radius:6,reach:3,duration_ticks:40}");
        Zombie far = at(EntityType.ZOMBIE, 3000.5, 10.5), near = at(EntityType.ZOMBIE, 3000.5, 2.5),
                old = at(EntityType.ZOMBIE, 3000.5, -9.5);
        old.setTarget(p);
        int clouds = L.particles().size();
        assertTrue(act(p, id));
        far.setTarget(p);
        near.setTarget(p);
        assertNull(far.getTarget());
        assertSame(p, near.getTarget());
        assertSame(p, old.getTarget());
        H.run("tick 10");
        assertNull(old.getTarget());
        assertSame(p, near.getTarget());
        long c = L.particles().subList(clouds, L.particles().size()).stream()
                .filter(x -> x.type() == ParticleTypes.CLOUD && x.x() == 3000.5).count();
        assertTrue(c == 2 || c == 3, "" + c);
        p.setPos(3100.5, 64, 0.5);
        assertTrue(act(p, id));
        far.setTarget(near);
        assertSame(near, far.getTarget());
        Zombie z = at(EntityType.ZOMBIE, 3100.5, 12.5);
        z.setTarget(p);
        assertNull(z.getTarget());
        H.run("tick 40");
        z.setTarget(p);
        assertSame(p, z.getTarget());
    }

    @Test
    void marchTheMinesAndUnknownAbility() {
        ServerPlayer p = pl(4000.5, 0.5);
        // Both boosts are present a tick after activation and gone 61 ticks after it, past
        // duration_ticks 30. An unknown ability fails and starts no cooldown.
        assertTrue(act(p, g(p, "ability", ",ability:march_the_mines,params:{duration_ticks:30}")));
        H.run("tick 1");
        assertTrue(p.hasEffect(MobEffects.MOVEMENT_SPEED) && p.hasEffect(MobEffects.DIG_SPEED));
        H.run("tick 60");
        assertFalse(p.hasEffect(MobEffects.MOVEMENT_SPEED) || p.hasEffect(MobEffects.DIG_SPEED));
        var id = g(p, "ability", ",ability:nope");
        assertFalse(act(p, id));
        assertEquals(0, AbstractActivePower.remainingCooldown(p, id));
    }

    @Test
    void druidcraftCastsShapeshiftingForACharge() {
        ServerPlayer p = pl(5000.5, 0.5), q = pl(5010.5, 0.5);
        // q is granted p's power id and both start with one charge. Before the shapeshifting spell
        // is registered, activation fails. After that, the pre-cast listener cancels only q's
        // cast, and q keeps its charge. p's cast is recorded once at level 3, spends the charge
        // and starts the 100-tick cooldown. After the cooldown, the empty charge gives the
        // no-charges message and no second cast.
        var id = g(p, "druidcraft", ",resource:c,spell_level:5,cooldown_ticks:100");
        ActiveOriginService.grant(q, id);
        ResourcePower.setValue(p, "c", 1);
        ResourcePower.setValue(q, "c", 1);
        assertFalse(act(p, id));
        AbstractSpell s = new AbstractSpell(ResourceLocation.parse("woodwalkers_spellbooks:shapeshifting"), SchoolType.FIRE, 1, 3) {
        };
        SpellRegistry.registerSpell(s);
        NeoForge.EVENT_BUS.addListener(SpellPreCastEvent.class, e -> e.setCanceled(e.getEntity() == q));
        assertFalse(act(q, id));
        assertEquals(1, ResourcePower.getValue(q, "c"));
        assertEquals(1, ResourcePower.getValue(p, "c"));
        assertTrue(act(p, id));
        assertEquals(List.of(new AbstractSpell.Cast(p, 3)), s.casts());
        assertEquals(0, ResourcePower.getValue(p, "c"));
        assertEquals(100, AbstractActivePower.remainingCooldown(p, id));
        H.run("tick 100");
        assertFalse(act(p, id));
        assertEquals("You have no charges left.", bar(p));
        assertEquals(1, s.casts().size());
    }

    @Test
    void faerieFireOutlinesAroundTheImpact() {
        ServerPlayer p = pl(6000.5, 0.5), r = pl(5999.5, 6.5);
        TestHost.grant(r, "homebreworigins:nalfeshnee/magic_resistance", "{type:'homebreworigins:feature',feature:mr}");
        // p faces +z. Zombies about 6 and 6.6 blocks ahead and player r get faerie fire and
        // glowing; r, holding the mr feature, gets 100 ticks instead of 200. The caster and the
        // zombie 12 blocks ahead get none. While outlined, b cannot become invisible again. With
        // stone placed at z 3 in the path, d beside it is outlined and a, b and r lose their
        // outlines. Facing -z, a zombie about 20 blocks off is reached, but one 25 off is not.
        var id = g(p, "faerie_fire", ",duration_seconds:10,range:20,cooldown_ticks:0");
        Zombie a = at(EntityType.ZOMBIE, 6000.5, 6.5), b = at(EntityType.ZOMBIE, 6001.5, 7),
                c = at(EntityType.ZOMBIE, 6000.5, 12.5);
        b.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 1000, 0));
        assertTrue(act(p, id));
        for (LivingEntity e : List.of(a, b, r)) {
            assertEquals(e == r ? 100 : 200, dur(e, HomebrewEffects.FAERIE_FIRE));
            assertEquals(e == r ? 100 : 200, dur(e, MobEffects.GLOWING));
        }
        assertEquals(0, dur(p, HomebrewEffects.FAERIE_FIRE) + dur(c, HomebrewEffects.FAERIE_FIRE));
        b.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 1000, 0));
        assertFalse(b.hasEffect(MobEffects.INVISIBILITY));
        L.setBlockAndUpdate(new BlockPos(6000, 65, 3), Blocks.STONE.defaultBlockState());
        Zombie d = at(EntityType.ZOMBIE, 6001.5, 2.5);
        assertTrue(act(p, id));
        assertEquals(200, dur(d, HomebrewEffects.FAERIE_FIRE));
        for (LivingEntity e : List.of(a, b, r)) {
            assertFalse(e.hasEffect(HomebrewEffects.FAERIE_FIRE) || e.hasEffect(MobEffects.GLOWING));
        }
        Zombie end = at(EntityType.ZOMBIE, 6001.5, -19.5), f = at(EntityType.ZOMBIE, 6000.5, -24.5);
        p.setYRot(180);
        assertTrue(act(p, id));
        assertEquals(200, dur(end, HomebrewEffects.FAERIE_FIRE));
        assertFalse(f.hasEffect(HomebrewEffects.FAERIE_FIRE));
    }

    @Test
    void harpyCarryPicksUpASneakingPlayerAndDrops() {
        ServerPlayer h = pl(7000.5, 0.5);
        // Failures come in order: no one in sight, t not sneaking, then t carrying u. Sneaking and
        // free, t is picked up and both get messages. While carried, t cannot carry anyone, and
        // activating again while a zombie also rides h drops every passenger.
        var id = g(h, "harpy_carry", ",cooldown_ticks:0");
        assertFalse(act(h, id));
        assertEquals("No player in sight to carry.", bar(h));
        ServerPlayer t = pl(7000.5, 3.5), u = pl(7000.5, 30);
        ActiveOriginService.grant(t, id);
        assertFalse(act(h, id));
        assertEquals("That player must be sneaking to be picked up.", bar(h));
        t.setShiftKeyDown(true);
        u.startRiding(t, true);
        assertFalse(act(h, id));
        assertEquals("That player is already riding or carrying someone.", bar(h));
        u.stopRiding();
        assertTrue(act(h, id));
        assertSame(h, t.getVehicle());
        assertEquals("You pick up the player and carry them.", bar(h));
        assertEquals("A harpy is carrying you.", bar(t));
        assertFalse(act(t, id));
        assertEquals("You can't carry anyone while you are being carried.", bar(t));
        at(EntityType.ZOMBIE, 7003, 3).startRiding(h, true);
        assertTrue(act(h, id));
        assertTrue(h.getPassengers().isEmpty());
        assertNull(t.getVehicle());
        assertEquals("You let go of your passengers.", bar(h));
    }

    @Test
    void effectAdvantageDividesListedEffects() {
        ServerPlayer p = pl(8000.5, 0.5);
        // Weakness powers with divisors 2, 4 and 3 turn 400 ticks into 100, that is 400 / 4. Only
        // the largest divisor applies; the product 24 would give about 16. Slowness, listed by no
        // power, keeps 400, and an infinite weakness stays infinite.
        for (String d : List.of("2", "4", "3")) {
            g(p, "effect_advantage", ",effects:['minecraft:weakness'],divisor:" + d);
        }
        g(p, "effect_advantage", ",effects:['minecraft:haste'],divisor:10");
        p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400, 0));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 0));
        assertEquals(100, dur(p, MobEffects.WEAKNESS));
        assertEquals(400, dur(p, MobEffects.MOVEMENT_SLOWDOWN));
        p.removeEffect(MobEffects.WEAKNESS);
        p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, -1, 0));
        assertTrue(p.getEffect(MobEffects.WEAKNESS).isInfiniteDuration());
    }

    @Test
    void darkvisionAndFeatureCapabilities() {
        ServerPlayer p = pl(9000.5, 0.5);
        g(p, "darkvision", ",strength:2,range:16");
        // Two x features are granted with a set to 1 and then 2; the lookup returns 1, from the
        // first grant. The darkvision capability prints strength as 2.0.
        g(p, "feature", ",feature:x,params:{a:1}");
        g(p, "feature", ",feature:x,params:{a:2}");
        assertTrue(ActiveOriginService.hasCapability(p, "homebreworigins:darkvision:2.0:16"));
        assertTrue(ActiveOriginService.hasCapability(p, "homebreworigins:feature:x"));
        assertEquals(1, Features.get(p, "x").param("a", 0));
        assertNull(Features.get(p, "y"));
    }

    @Test
    void wallClimbingToggles() {
        ServerPlayer p = pl(10000.5, 0.5);
        var id = g(p, "toggleable_wall_climbing", ",climb_speed:0.3,cooldown_ticks:0");
        // While climbing is off, horizontal collision lifts nothing. Once it is toggled on, a tick
        // sets the upward velocity to 0.3 and sets hurtMarked, which is cleared first so the check
        // sees this tick's change. Once it is toggled off, the next tick leaves p still.
        p.horizontalCollision = true;
        H.run("tick 1");
        mv(p, 0, 0, 0);
        assertTrue(act(p, id));
        assertEquals("Wall climbing on.", bar(p));
        p.hurtMarked = false;
        H.run("tick 1");
        mv(p, 0, 0.3, 0);
        assertTrue(p.hurtMarked);
        assertTrue(act(p, id));
        assertEquals("Wall climbing off.", bar(p));
        p.setDeltaMovement(Vec3.ZERO);
        H.run("tick 1");
        mv(p, 0, 0, 0);
    }
}
