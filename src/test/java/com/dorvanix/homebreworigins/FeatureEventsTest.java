/*
 * Runs homebrew feature powers on a test server and checks the damage, healing, effects and
 * knockback they cause. Players are logged in far apart or beside a given entity, given feature
 * powers built from inline JSON, and then hit, healed or dropped. dmg and healed reset health
 * before each action, so their result is exactly what that one action did. Cooldowns and marks are
 * aged with the host's tick command between assertions.
 */
package com.dorvanix.homebreworigins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyberday1.neoorigins.power.builtin.ResourcePower;
import com.cyberday1.neoorigins.service.ActiveOriginService;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class FeatureEventsTest {
    private static final Launcher H = TestHost.start();
    private static final ServerLevel L = H.server.overworld();
    private static final DamageSources DS = L.damageSources();
    /**
     * Incremented by both near and pw, so player names and power ids within a run never repeat.
     */
    private static int n;

    /** A new player beside e (or far from everyone when e is null). */
    private static ServerPlayer near(Entity e, double dx) {
        // With e null, x is 1000 × n after the increment; the fourth increment, for example, puts
        // the player at x 4000, so radius-based features in one test do not reach another test's
        // players.
        return TestHost.login(H, "P" + ++n, (e == null ? 1000 * n : e.getX()) + dx, 64, 0);
    }

    /**
     * Returns the same player so grants can be chained. Single quotes are turned into double
     * quotes, so params cannot hold a literal apostrophe. Every grant names resource r, the one
     * the tests set through ResourcePower.
     */
    private static ServerPlayer pw(ServerPlayer p, String feature, String params) {
        TestHost.grant(p, "homebreworigins:f" + ++n, ("{'type':'homebreworigins:feature','feature':'" + feature
                + "','resource':'r','params':{" + params + "}}").replace('\'', '"'));
        return p;
    }

    /**
     * Places the player one block beside e with the given base attack damage. A fall distance
     * above zero is one of vanilla's conditions for a critical melee hit, so fall 1 makes each
     * swing a crit and fall 0 keeps it plain.
     */
    private static ServerPlayer attacker(Entity e, double damage, float fall) {
        ServerPlayer a = near(e, 1);
        a.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        a.fallDistance = fall;
        return a;
    }

    private static <T extends Entity> T spawn(EntityType<T> type, Entity e, double dx) {
        return TestHost.spawn(H, type, e.getX() + dx, 64, 0);
    }

    /**
     * Health is reset to the maximum first so earlier hits don't carry over. Because health cannot
     * drop below zero, the result never exceeds the maximum.
     */
    private static float dmg(LivingEntity v, Runnable r) {
        v.setHealth(v.getMaxHealth());
        r.run();
        return v.getMaxHealth() - v.getHealth();
    }

    private static float hit(LivingEntity v, DamageSource s, float a) {
        return dmg(v, () -> v.hurt(s, a));
    }

    private static float melee(ServerPlayer a, LivingEntity v) {
        return dmg(v, () -> a.attack(v));
    }

    /**
     * Starting at 10 and healing 2, an unmodified heal returns 2 and a 0.5 bonus returns 3. The
     * start leaves room below a 20-point maximum.
     */
    private static float healed(LivingEntity e) {
        e.setHealth(10);
        e.heal(2);
        return e.getHealth() - 10;
    }

    private static void stand(LivingEntity e, Block b) {
        L.setBlockAndUpdate(e.blockPosition().below(), b.defaultBlockState());
        e.setOnGround(true);
    }

    @Test
    void stoneBonesAndCollapseResistCrits() {
        // An unblocked base-4 crit deals 6, as the collapse part shows. With stone_bones at chance
        // 1 the hit stays at 4. At chance 0 the crit comes out as 3, half of 6, matching cringe's
        // 0.5 reduction.
        ServerPlayer a = attacker(null, 4, 1);
        ServerPlayer v = pw(pw(near(null, 0), "stone_bones", "'chance':1"), "cringe", "'threshold':100,'reduction':0.5");
        assertEquals(4, melee(a, v));
        v = pw(pw(near(null, 0), "stone_bones", "'chance':0"), "cringe", "'threshold':100,'reduction':0.5");
        assertEquals(3, melee(a, v));
        // collapse blocks the first crit (4), lets the next one through while its 5-tick cooldown
        // runs (6), and blocks again once 5 ticks have passed.
        v = pw(near(null, 0), "collapse", "'cooldown_ticks':5");
        assertEquals(4, melee(a, v));
        assertEquals(6, melee(a, v));
        H.run("tick 5");
        assertEquals(4, melee(a, v));
    }

    @Test
    void victimReductionsMultiply() {
        ResourceLocation iceId = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "ice_magic");
        BuiltInRegistries.DAMAGE_TYPE.register(iceId, new DamageType("ice"));
        DamageSource ice = DS.source(ResourceKey.create(Registries.DAMAGE_TYPE, iceId));
        // Read the numbers as factors: 5 is 10 × 0.5 alone, 8 is 10 × 0.8 alone, 4 is 10 × 0.5 ×
        // 0.8, and 10 means neither applied. A bare-handed zombie gets 5 and an axe-wielding one
        // 4. The plain sword gets 4 and the Sharpness sword 8. Freeze, fire, lightning, arrow and
        // ice get 8, and generic damage gets 10.
        ServerPlayer v = pw(pw(near(null, 0), "mundane_resilience", "'factor':0.5"), "skeletal_resistance", "'factor':0.8");
        Zombie z = spawn(EntityType.ZOMBIE, v, 1);
        assertEquals(5, hit(v, DS.mobAttack(z), 10));
        z.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        assertEquals(4, hit(v, DS.mobAttack(z), 10));
        ServerPlayer a = attacker(v, 10, 0);
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        a.setItemSlot(EquipmentSlot.MAINHAND, sword);
        assertEquals(4, melee(a, v));
        sword.enchant(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.SHARPNESS.location()).orElseThrow(), 1);
        assertEquals(8, melee(a, v));
        for (DamageSource s : List.of(DS.freeze(), DS.onFire(), DS.lightningBolt(), DS.arrow(z, a), ice)) {
            assertEquals(8, hit(v, s, 10), s.toString());
        }
        assertEquals(10, hit(v, DS.generic(), 10));

        // orc_superstition (0.5, 20-tick cooldown) is stacked with pervasive_superstition (0.8).
        // The magic hit at tick 0 takes both (4), and the ice hit 10 ticks later also takes both.
        // Magic at tick 11 takes only 0.8 (8), and indirect magic at tick 20 takes both again.
        ServerPlayer m = pw(pw(near(null, 0), "orc_superstition", "'factor':0.5,'cooldown_ticks':20"),
                "pervasive_superstition", "'factor':0.8");
        assertEquals(4, hit(m, DS.magic(), 10));
        H.run("tick 10");
        assertEquals(4, hit(m, ice, 10));
        H.run("tick 1");
        assertEquals(8, hit(m, DS.magic(), 10));
        H.run("tick 9");
        assertEquals(4, hit(m, DS.indirectMagic(z, z), 10));

        // A hit of 5, under the threshold of 6, stays whole, 8 is halved, and the next 8 stays
        // whole during the cooldown. After the cooldown, genericKill passes untouched and does not
        // use up the trigger, since the generic hit right after it is halved.
        ServerPlayer c = pw(near(null, 0), "cringe", "'threshold':6,'reduction':0.5,'cooldown_ticks':20");
        assertEquals(5, hit(c, DS.generic(), 5));
        assertEquals(4, hit(c, DS.generic(), 8));
        assertEquals(8, hit(c, DS.generic(), 8));
        H.run("tick 20");
        assertEquals(8, hit(c, DS.genericKill(), 8));
        assertEquals(4, hit(c, DS.generic(), 8));
    }

    @Test
    void vengefulTrackerMarksAttacker() {
        // Only hits of at least min_damage 4 mark: the 3-point hit from y marks nothing, while z's
        // 4-point hit makes z glow for 40 ticks. Against marked z, base 2 plus the bonus of 3
        // gives 5. y takes the plain 2, and after 41 ticks z's mark has lapsed.
        ServerPlayer h = pw(near(null, 0), "vengeful_tracker", "'min_damage':4,'mark_ticks':40,'bonus':3");
        h.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(2);
        Zombie z = spawn(EntityType.ZOMBIE, h, 1), y = spawn(EntityType.ZOMBIE, h, 2);
        hit(h, DS.mobAttack(y), 3);
        assertFalse(y.hasEffect(MobEffects.GLOWING));
        hit(h, DS.mobAttack(z), 4);
        assertEquals(40, z.getEffect(MobEffects.GLOWING).getDuration());
        assertEquals(5, melee(h, z));
        assertEquals(2, melee(h, y));
        H.run("tick 41");
        assertEquals(2, melee(h, z));
    }

    @Test
    void gapingFleshWeakensAttacker() {
        // r starts at 2. The arrow hit gives y nothing. The zombie's melee gives it weakness for
        // 50 ticks plus slowness at amplifier 1. A player's melee gives only weakness for 30 ticks
        // at amplifier 0, and y's later melee gives nothing.
        ServerPlayer h = pw(near(null, 0), "gaping_flesh", "'player_ticks':30,'mob_ticks':50");
        ResourcePower.setValue(h, "r", 2);
        Zombie z = spawn(EntityType.ZOMBIE, h, 1), y = spawn(EntityType.ZOMBIE, h, 2);
        hit(h, DS.arrow(z, y), 1);
        assertFalse(y.hasEffect(MobEffects.WEAKNESS));
        hit(h, DS.mobAttack(z), 1);
        assertEquals(50, z.getEffect(MobEffects.WEAKNESS).getDuration());
        assertEquals(1, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        ServerPlayer a = attacker(h, 1, 0);
        melee(a, h);
        assertEquals(30, a.getEffect(MobEffects.WEAKNESS).getDuration());
        assertEquals(0, a.getEffect(MobEffects.WEAKNESS).getAmplifier());
        assertFalse(a.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        hit(h, DS.mobAttack(y), 1);
        assertFalse(y.hasEffect(MobEffects.WEAKNESS));
    }

    @Test
    void attackerBonuses() {
        // Base attack is 2, so the extras are the differences. With the attacker on stone and the
        // target on stone bricks a hit gains 3, but not with the target on dirt. The stranger at 4
        // health is ignored. The ally at 5 of 20, exactly 0.25, does not trigger, and one more
        // point does; the next hit then deals 7 instead of 5, once.
        ServerPlayer h = pw(pw(near(null, 0), "avenge_ally", "'bonus':1,'threshold':0.25"), "telluric_power", "'bonus':3");
        h.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(2);
        PlayerTeam t = new PlayerTeam("t");
        h.setTeam(t);
        ServerPlayer ally = near(h, 5), stranger = near(h, 3);
        ally.setTeam(t);
        Zombie z = spawn(EntityType.ZOMBIE, h, 1);
        assertEquals(2, melee(h, z));
        stand(h, Blocks.STONE);
        stand(z, Blocks.STONE_BRICKS);
        assertEquals(5, melee(h, z));
        stand(z, Blocks.DIRT);
        assertEquals(2, melee(h, z));
        stand(z, Blocks.STONE);
        stranger.hurt(DS.generic(), 16);
        ally.hurt(DS.generic(), 15);
        assertTrue(h.messages().isEmpty());
        ally.hurt(DS.generic(), 1);
        assertEquals("An ally is hurt! Your next melee hit strikes harder.", h.messages().get(0).text().getString());
        assertEquals(7, melee(h, z));
        assertEquals(5, melee(h, z));

        // With r at 2 and base 2, the wolf takes 3 and three zombie hits take 6, 5 and 2, so the
        // extras run 1, 4, 3, then 0.
        ServerPlayer f = pw(pw(near(null, 0), "fury_of_the_small", "'bonus':3"), "energize_bite", "'bonus':1");
        f.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(2);
        ResourcePower.setValue(f, "r", 2);
        Zombie tall = spawn(EntityType.ZOMBIE, f, 1);
        assertEquals(3, melee(f, spawn(EntityType.WOLF, f, 1)));
        assertEquals(6, melee(f, tall));
        assertEquals(5, melee(f, tall));
        assertEquals(2, melee(f, tall));
    }

    @Test
    void celestialStrikesWither() {
        // The arrow attributed to h does not wither, only melee does. The 20-tick cooldown belongs
        // to the attacker, so a different target hit right away gets no wither until it passes.
        ServerPlayer h = pw(near(null, 0), "celestial_strikes", "'cooldown_ticks':20,'wither_ticks':30");
        Zombie z = spawn(EntityType.ZOMBIE, h, 1), y = spawn(EntityType.ZOMBIE, h, 2);
        hit(z, DS.arrow(h, h), 1);
        assertFalse(z.hasEffect(MobEffects.WITHER));
        melee(h, z);
        assertEquals(30, z.getEffect(MobEffects.WITHER).getDuration());
        melee(h, y);
        assertFalse(y.hasEffect(MobEffects.WITHER));
        H.run("tick 20");
        melee(h, y);
        assertTrue(y.hasEffect(MobEffects.WITHER));
    }

    @Test
    void healersHaloRaisesHeals() {
        // A heal of 2 becomes 3 for the holder and for a teammate 5 blocks away. It stays 2 for a
        // teammate 12 blocks away, outside radius 9, and for a non-team player. A second holder
        // with bonus 1 makes it 4, that is 2 × (1 + 1): the larger bonus applies rather than the
        // sum, which would give 5.
        ServerPlayer h = pw(near(null, 0), "healers_halo", "'bonus':0.5,'radius':9");
        PlayerTeam t = new PlayerTeam("halo");
        ServerPlayer ally = near(h, 5), far = near(h, 12), stranger = near(h, 3);
        h.setTeam(t);
        ally.setTeam(t);
        far.setTeam(t);
        assertEquals(3, healed(h));
        assertEquals(3, healed(ally));
        assertEquals(2, healed(far));
        assertEquals(2, healed(stranger));
        pw(near(h, -3), "healers_halo", "'bonus':1").setTeam(t);
        assertEquals(4, healed(ally));
        assertEquals(4, healed(h));
    }

    @Test
    void kaijuLandingShovesSmallerEntities() {
        // The fall made before r has a value and the short 0.4-block fall both leave the wolf
        // still. With r at 1, a 2-block fall pushes the wolf 1 along +x and 0.35 up and leaves the
        // player-sized zombie still. It also emits smoke and an explosion sound and leaves r at 1.
        ServerPlayer h = pw(near(null, 0), "kaiju_landing", "'radius':3,'knockback':1");
        Wolf w = spawn(EntityType.WOLF, h, 2);
        Zombie z = spawn(EntityType.ZOMBIE, h, -1);
        h.causeFallDamage(2, 1, DS.fall());
        ResourcePower.setValue(h, "r", 1);
        h.causeFallDamage(0.4F, 1, DS.fall());
        assertEquals(Vec3.ZERO, w.getDeltaMovement());
        h.causeFallDamage(2, 1, DS.fall());
        assertEquals(new Vec3(1, 0.35, 0), w.getDeltaMovement());
        assertEquals(Vec3.ZERO, z.getDeltaMovement());
        assertEquals(ParticleTypes.CAMPFIRE_COSY_SMOKE, L.particles().get(L.particles().size() - 1).type());
        assertEquals(SoundEvents.GENERIC_EXPLODE.value(), L.sounds().get(L.sounds().size() - 1).sound());
        assertEquals(1, ResourcePower.getValue(h, "r"));
    }

    @Test
    void superstitionShortensHarmfulEffects() {
        // Weakness of 200 ticks becomes 80, that is 200 × 0.5 × 0.8. An infinite wither stays
        // infinite and beneficial speed keeps 200. Eleven ticks later slowness of 100 is scaled by
        // 0.8 alone, to 80.
        ServerPlayer h = pw(pw(near(null, 0), "orc_superstition", "'factor':0.5"), "pervasive_superstition", "'factor':0.8");
        h.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
        assertEquals(80, h.getEffect(MobEffects.WEAKNESS).getDuration());
        h.addEffect(new MobEffectInstance(MobEffects.WITHER, -1, 0));
        assertTrue(h.getEffect(MobEffects.WITHER).isInfiniteDuration());
        h.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 0));
        assertEquals(200, h.getEffect(MobEffects.MOVEMENT_SPEED).getDuration());
        H.run("tick 11");
        h.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
        assertEquals(80, h.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
    }

    @Test
    void encumberedLowersSpellPower() {
        ServerPlayer h = pw(near(null, 0), "encumbered", "'spell_power_per_piece':-0.1");
        AttributeInstance sp = h.getAttribute(AttributeRegistry.SPELL_POWER);
        ArmorItem magic = new ArmorItem(EquipmentSlot.HEAD, 3, 2);
        magic.addAttributeModifier(EquipmentSlot.HEAD, AttributeRegistry.SPELL_POWER, new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("t", "m"), 0.1, AttributeModifier.Operation.ADD_VALUE));
        h.setItemSlot(EquipmentSlot.HEAD, new ItemStack(magic));
        h.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.DIAMOND_CHESTPLATE));
        h.setItemSlot(EquipmentSlot.LEGS, new ItemStack(new ArmorItem(EquipmentSlot.LEGS, 5, 1)));
        h.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
        // The penalty shows after ticking, so the value is read only after ten ticks; clearing the
        // origin and ticking again restores 1.0.
        H.run("tick 10");
        assertEquals(0.8, sp.getValue(), 1e-9);
        ActiveOriginService.clear(h);
        H.run("tick 10");
        assertEquals(1.0, sp.getValue(), 1e-9);
    }

    @Test
    void logoutClearsTriggerState() {
        // Before logout, z's hit marks z and collapse shows its usual 4 then 6. The player is then
        // replaced by a new ServerPlayer with the same profile at the same spot. Collapse blocks
        // the crit again (4), so its cooldown was not kept, and the new player's punch on z deals
        // 1 without the bonus of 3.
        ServerPlayer h = pw(pw(near(null, 0), "collapse", ""), "vengeful_tracker", "'bonus':3");
        ServerPlayer a = attacker(h, 4, 1);
        Zombie z = spawn(EntityType.ZOMBIE, h, 2);
        hit(h, DS.mobAttack(z), 5);
        assertEquals(4, melee(a, h));
        assertEquals(6, melee(a, h));
        H.server.getPlayerList().remove(h);
        ServerPlayer back = new ServerPlayer(H.server, L, h.getGameProfile());
        back.setPos(h.position());
        H.server.getPlayerList().placeNewPlayer(back);
        assertEquals(4, melee(a, back));
        assertEquals(1, melee(back, z));
    }
}
