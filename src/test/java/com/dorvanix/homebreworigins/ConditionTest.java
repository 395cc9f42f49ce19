/*
 * Tests the stunned and charmed conditions, the lure command and their effects on a test host
 * whose config caps stun on players at 30 ticks and charm at 50, gives 20 ticks of immunity
 * afterwards and lists harpy as non-humanoid. A static block tags skeletons stun-immune and lays a
 * stone floor at y 63, so mobs spawned at y 64 stand on it. All tests share one server and use
 * separate coordinates. The server-stop test is ordered last because it clears state the others
 * build on. Command results come back as "-> n" strings, checked by ok.
 */
package com.dorvanix.homebreworigins;

import static com.dorvanix.homebreworigins.condition.HomebrewEffects.CHARMED;
import static com.dorvanix.homebreworigins.condition.HomebrewEffects.STUNNED;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.EntityType.SKELETON;
import static net.minecraft.world.entity.EntityType.ZOMBIE;
import static org.junit.jupiter.api.Assertions.*;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.dorvanix.homebreworigins.condition.EffectFx;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConditionTest {
    static final String TOML = """
            [conditions]
            stunned_player_ticks = 30
            charmed_player_ticks = 50
            condition_immunity_ticks = 20
            non_humanoid_races = ["homebreworigins:harpy"]
            """;
    static final Launcher H = TestHost.startWithCommonConfig(TOML);
    static final ServerLevel L = H.server.overworld();
    static final ServerPlayer DEV = H.player;

    static {
        // Done before any test runs; skeletons serve as the immune mob.
        BuiltInRegistries.ENTITY_TYPE.addTag(HomebrewEffects.STUN_IMMUNE, SKELETON);
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 60; z++) L.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
    }

    static void ok(int n, String out) {
        assertTrue(out.startsWith("-> " + n), out);
    }

    static void tick(int n) {
        H.run("tick " + n);
    }

    static String cond(Entity e, String rest) {
        // Runs through the host with the target given by UUID, so the target need not be near the
        // source.
        return H.run("homebrew condition " + e.getUUID() + " " + rest);
    }

    static String as(ServerPlayer p, String cmd) throws CommandSyntaxException {
        // Prefixes "-> " to match H.run output; a refused parse or missing permission throws
        // instead of returning 0.
        return "-> " + H.server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), cmd);
    }

    static <T extends Entity> T at(EntityType<T> type, double x, double z) {
        return TestHost.spawn(H, type, x, 64, z);
    }

    static ServerPlayer login(String name) {
        return TestHost.login(H, name, 5, 64, 5);
    }

    static ServerPlayer op(String name, double z) {
        // Level 2 lets this player run the condition command that pulled and the pull tests issue.
        ServerPlayer p = TestHost.login(H, name, 0.5, 64, z);
        p.setPermissionLevel(2);
        return p;
    }

    static Zombie pulled(ServerPlayer by) throws CommandSyntaxException {
        // Spawned five blocks from a charmer standing at x 0.5, on the same z, and charmed for 300
        // ticks with a pull toward that player.
        Zombie m = at(ZOMBIE, 5.5, by.getZ());
        ok(1, as(by, "homebrew condition " + m.getUUID() + " charmed 300 pull"));
        return m;
    }

    @Test
    void commandAppliesRefusesAndSuggests() {
        Zombie z = at(ZOMBIE, 3, -20);
        // Durations must lie in 1 to 12000 and the name must be known; refused commands apply
        // nothing.
        assertTrue(cond(z, "stunned 0").contains("must not be less than 1"));
        assertTrue(cond(z, "stunned 12001").contains("must not be more than 12000"));
        assertTrue(cond(z, "frozen 10").contains("Unknown condition"));
        assertFalse(z.hasEffect(STUNNED));
        ok(1, cond(z, "stunned 100"));
        assertEquals(100, z.getEffect(STUNNED).getDuration());
        // A firework is not a living entity, so the command affects nothing and returns 0.
        ok(0, cond(at(EntityType.FIREWORK_ROCKET, 3, -20), "stunned 100"));
        ServerPlayer guest = login("Guest");
        // Without the permission level the guest's command throws and applies nothing.
        assertThrows(CommandSyntaxException.class, () -> as(guest, "homebrew condition @s stunned 10"));
        assertFalse(guest.hasEffect(STUNNED));
        var d = H.server.getCommands().getDispatcher();
        // Completion lists exactly the two condition names.
        assertEquals("[stunned, charmed]", d.getCompletionSuggestions(
                d.parse("homebrew condition @s ", DEV.createCommandSourceStack())).join().getList().toString());
    }

    @Test
    void stunnedFreezesDisarmsAndStopsMobs() {
        ServerPlayer p = login("Dazed");
        Zombie z = at(ZOMBIE, 8, -24);
        ok(1, cond(p, "stunned 30"));
        ok(1, cond(z, "stunned 100"));
        // Stun sets the player's movement speed and jump strength to 0.
        assertEquals(0.0, p.getAttributeValue(Attributes.MOVEMENT_SPEED) + p.getAttributeValue(Attributes.JUMP_STRENGTH));
        BlockPos pos = new BlockPos(6, 63, -24);
        List<Entity> swung = new ArrayList<>();
        // Records every critical-hit event's entity, so a swing by the stunned player is caught
        // even if attack returns false.
        NeoForge.EVENT_BUS.addListener((CriticalHitEvent e) -> swung.add(e.getEntity()));
        assertFalse(p.attack(z) || p.useItem(MAIN_HAND) || p.useItemOn(MAIN_HAND, pos) || p.interactAt(z, MAIN_HAND)
                || p.interactOn(z, MAIN_HAND) || p.startDestroyBlock(pos) || swung.contains(p));
        z.startUsingItem(MAIN_HAND);
        // The stunned zombie can neither start using an item nor hurt the player.
        assertFalse(z.isUsingItem() || p.hurt(L.damageSources().mobAttack(z), 4));
        z.getNavigation().moveTo(0, 64, 0, 1.0);
        tick(1);
        // One tick is enough for stun to stop the zombie's path.
        assertTrue(z.getNavigation().isDone());
        Mob immune = at(SKELETON, 9, -24);
        ok(0, cond(immune, "stunned 100"));
        assertFalse(immune.hasEffect(STUNNED));
        // After 30 ticks, the player cap, speed is back to 0.1 and items work again.
        tick(30);
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertTrue(p.useItem(MAIN_HAND));
    }

    @Test
    void charmShieldsCharmerSideAndBreaksOnHits() {
        Zombie z = at(ZOMBIE, 0, -28);
        Wolf pet = at(EntityType.WOLF, 1, -28);
        pet.setOwnerUUID(DEV.getUUID());
        Bat bat = at(EntityType.BAT, 2, -28);
        z.setTarget(DEV);
        ok(1, cond(z, "charmed 200"));
        tick(1);
        // The charmed zombie drops DEV as target within one tick and then refuses DEV but accepts
        // the bat.
        assertNull(z.getTarget());
        z.setTarget(DEV);
        assertNull(z.getTarget());
        z.setTarget(bat);
        assertSame(bat, z.getTarget());
        var hit = L.damageSources().mobAttack(z);
        // Its attacks cannot hurt DEV or DEV's wolf but still hurt the bat.
        assertFalse(DEV.hurt(hit, 2) || pet.hurt(hit, 2));
        assertTrue(bat.hurt(hit, 1));
        // A zero-damage hit leaves the charm in place.
        z.hurt(L.damageSources().generic(), 0);
        assertTrue(z.hasEffect(CHARMED));
        int ended = 0;
        // Across 12 pairs, DEV's hit always ends the charm, while a 1-damage generic hit ends it
        // only some of the time: ended must fall between 1 and 11.
        for (int i = 0; i < 12; i++) {
            Zombie c = at(ZOMBIE, 4, -28), d = at(ZOMBIE, 5, -28);
            ok(1, cond(c, "charmed 200"));
            ok(1, cond(d, "charmed 200"));
            c.hurt(L.damageSources().generic(), 1);
            DEV.attack(d);
            assertFalse(d.hasEffect(CHARMED));
            if (!c.hasEffect(CHARMED)) ended++;
        }
        assertTrue(ended > 0 && ended < 12, "ended " + ended);
    }

    @Test
    void pullDrawsTowardCharmerAndEnds() throws Exception {
        ServerPlayer c = op("Siren", 30.5);
        Zombie z = pulled(c);
        z.getNavigation().moveTo(9, 64, 30, 1.0);
        tick(1);
        // The zombie at x 5.5 moves toward the charmer at x 0.5: x velocity is negative, the
        // motion is marked for sync and its own path is dropped.
        assertTrue(z.getDeltaMovement().x < 0 && z.hurtMarked && z.getNavigation().isDone());
        assertSame(c, z.getLookControl().getLookAtEntity());
        // Against a wall and on the ground, the pull gives it 0.42 upward velocity.
        z.horizontalCollision = true;
        z.setOnGround(true);
        tick(1);
        assertEquals(0.42, z.getDeltaMovement().y);
        Zombie near = pulled(c), far = pulled(c), old = pulled(c);
        // At 1.5 blocks and at 14.5 blocks from the charmer the pull ends within one tick, while
        // the first zombie at 5 blocks kept it.
        near.setPos(2, 64, 30.5);
        far.setPos(15, 64, 30.5);
        tick(1);
        assertFalse(near.hasEffect(CHARMED) || far.hasEffect(CHARMED));
        // Charmed for 300 ticks, the pull still holds after 100 ticks and is gone after 101.
        tick(99);
        assertTrue(old.hasEffect(CHARMED));
        tick(1);
        assertFalse(old.hasEffect(CHARMED));
        ServerPlayer dies = op("Doomed", 33.5), gone = op("Gone", 36.5);
        Zombie a = pulled(dies), b = pulled(gone);
        // A charmer who dies or leaves ends the pull within one tick.
        dies.hurt(L.damageSources().genericKill(), 100);
        H.server.getPlayerList().remove(gone);
        tick(1);
        assertFalse(a.hasEffect(CHARMED) || b.hasEffect(CHARMED));
    }

    @Test
    void pullBreaksByChanceAtHazards() throws Exception {
        // Fire at foot level, lava and magma in the floor, and a hole in the floor, each at x 4 on
        // the path from x 5.5 to the charmer.
        Block[] hazards = {Blocks.FIRE, Blocks.LAVA, Blocks.MAGMA_BLOCK, Blocks.AIR};
        for (int i = 0; i < hazards.length; i++) {
            ServerPlayer c = op("Lurer" + i, 40.5 + 3 * i);
            L.setBlockAndUpdate(new BlockPos(4, i == 0 ? 64 : 63, 40 + 3 * i), hazards[i].defaultBlockState());
            List<Zombie> zs = new ArrayList<>();
            for (int k = 0; k < 12; k++) zs.add(pulled(c));
            tick(1);
            long ended = zs.stream().filter(m -> !m.hasEffect(CHARMED)).count();
            // Each hazard ends some but not all of the 12 charms, so the break is random.
            assertTrue(ended > 0 && ended < 12, hazards[i] + " ended " + ended);
        }
    }

    @Test
    void effectsShowParticlesAndSounds() {
        Zombie s = at(ZOMBIE, -10, 10), c = at(ZOMBIE, -13, 10), f = at(ZOMBIE, -16, 10);
        ok(1, cond(s, "stunned 100"));
        ok(1, cond(c, "charmed 100"));
        f.addEffect(new MobEffectInstance(HomebrewEffects.FAERIE_FIRE, 100, 0));
        tick(10);
        // Stun shows star dust with a bell, charm hearts, faerie fire its own dust.
        shows(s, EffectFx.STAR, SoundEvents.BELL_BLOCK);
        shows(c, ParticleTypes.HEART, SoundEvents.ALLAY_ITEM_GIVEN);
        shows(f, EffectFx.FAE, SoundEvents.AMETHYST_BLOCK_CHIME);
    }

    static void shows(Entity e, ParticleOptions particle, SoundEvent sound) {
        // Any particle of that type within one block horizontally counts, wherever it sits
        // vertically.
        assertTrue(L.particles().stream().anyMatch(p -> p.type() == particle
                && Math.abs(p.x() - e.getX()) < 1 && Math.abs(p.z() - e.getZ()) < 1));
        assertTrue(L.sounds().stream().anyMatch(p -> p.sound() == sound
                && Math.abs(p.x() - e.getX()) < 1 && Math.abs(p.z() - e.getZ()) < 1));
    }

    @Test
    void lureDrawsHostilesUntilItExpires() {
        Zombie in = at(ZOMBIE, -20, -20);
        List<Mob> left = List.of(at(ZOMBIE, -20, -35), at(SKELETON, -21, -20), at(EntityType.WOLF, -19, -20));
        in.setTarget(DEV);
        left.forEach(m -> m.setTarget(DEV));
        // Lure point is -20 64 -24; the near zombie is 4 blocks from it.
        ok(1, H.run("homebrew lure -20 64 -24 40 6"));
        tick(10);
        assertNull(in.getTarget());
        assertEquals(new Vec3(-20, 64, -24), in.getNavigation().getTargetPos());
        // The zombie 15 blocks away, the skeleton and the wolf keep targeting DEV and get no path.
        for (Mob m : left) assertTrue(m.getTarget() == DEV && m.getNavigation().isDone());
        // A stopped path is restarted by the lure within 10 ticks.
        in.getNavigation().stop();
        tick(10);
        assertFalse(in.getNavigation().isDone());
        tick(30);
        // By 50 ticks the lure has ended: the stopped path stays stopped and the new target is
        // kept.
        in.getNavigation().stop();
        in.setTarget(DEV);
        tick(20);
        assertTrue(in.getNavigation().isDone() && in.getTarget() == DEV);
    }

    @Test
    void playerCapsAndImmunityAfterRemovalOrExpiry() {
        ServerPlayer p = login("Capped");
        Zombie z = at(ZOMBIE, 7, 5);
        ok(1, cond(p, "stunned 600"));
        ok(1, cond(p, "charmed 600"));
        ok(1, cond(z, "stunned 600"));
        // Player durations are cut to the 30- and 50-tick caps; the zombie keeps all 600.
        assertEquals(30, p.getEffect(STUNNED).getDuration());
        assertEquals(50, p.getEffect(CHARMED).getDuration());
        assertEquals(600, z.getEffect(STUNNED).getDuration());
        // Removing charm by hand starts immunity, so an immediate recharm returns 0.
        p.removeEffect(CHARMED);
        ok(0, cond(p, "charmed 600"));
        // When the stun expires at tick 30, the player is immune; 20 ticks later both conditions
        // apply again.
        tick(30);
        ok(0, cond(p, "stunned 600"));
        tick(20);
        ok(1, cond(p, "stunned 600"));
        ok(1, cond(p, "charmed 600"));
    }

    @Test
    void exemptionsAndSources() throws Exception {
        ServerPlayer builder = login("Builder"), ghost = login("Ghost"), human = login("Human"), harpy = login("Harpy");
        builder.setGameMode(GameType.CREATIVE);
        ghost.setGameMode(GameType.SPECTATOR);
        harpy.getData(OriginAttachments.originData()).setOrigin(ResourceLocation.parse("neoorigins:origin"),
                ResourceLocation.parse("homebreworigins:harpy"));
        // Creative and spectator players are exempt; the humanoid stun and pull charm skip the
        // harpy, while plain ones still apply.
        ok(0, cond(builder, "stunned 10"));
        ok(0, cond(ghost, "charmed 10"));
        ok(1, cond(human, "stunned 10 humanoid"));
        ok(1, cond(human, "charmed 10 pull"));
        ok(0, cond(harpy, "stunned 10 humanoid"));
        ok(0, cond(harpy, "charmed 10 pull"));
        ok(1, cond(harpy, "charmed 10"));
        ok(1, cond(harpy, "stunned 10"));
        ok(0, H.run("homebrew condition @s stunned 10 humanoid"));
        ok(0, H.run("homebrew condition @s charmed 10"));
        String z = "homebrew condition " + at(ZOMBIE, 9, 5).getUUID();
        var console = H.server.createCommandSourceStack();
        // The console source has no entity: charm returns 0 while stun still applies.
        assertEquals(0, H.server.getCommands().performPrefixedCommand(console, z + " charmed 10"));
        assertEquals(1, H.server.getCommands().performPrefixedCommand(console, z + " stunned 10"));
    }

    @Test
    void switchedOffPlayersAreUnaffected() throws Exception {
        var file = H.gameDir.resolve("config/homebreworigins-common.toml");
        // With players switched off, a player is unaffected and a zombie is still stunned;
        // restoring the text restores player effects.
        Files.writeString(file, TOML + "conditions_affect_players = false\n");
        H.reloadConfigs();
        ok(0, cond(login("Free"), "stunned 10"));
        ok(1, cond(at(ZOMBIE, 11, 5), "stunned 10"));
        Files.writeString(file, TOML);
        H.reloadConfigs();
        ok(1, cond(login("Bound"), "stunned 10"));
    }

    @Test
    void deathAndLeavingDropTrackingWithoutImmunity() {
        GameProfile mortal = new GameProfile(UUID.randomUUID(), "Mortal"), leaver = new GameProfile(UUID.randomUUID(), "Leaver");
        ServerPlayer p = join(mortal), q = join(leaver);
        ok(1, cond(p, "stunned 30"));
        ok(1, cond(q, "stunned 30"));
        // Death or leaving while stunned drops tracking, so the later removal grants no immunity
        // and both rejoined players can be stunned at once.
        p.hurt(L.damageSources().genericKill(), 100);
        H.server.getPlayerList().remove(q);
        p.removeEffect(STUNNED);
        q.removeEffect(STUNNED);
        H.server.getPlayerList().remove(p);
        ok(1, cond(join(mortal), "stunned 30"));
        ok(1, cond(join(leaver), "stunned 30"));
    }

    static ServerPlayer join(GameProfile profile) {
        // Builds a new player from an existing profile, so a rejoin keeps the same UUID.
        ServerPlayer p = new ServerPlayer(H.server, L, profile);
        H.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void serverStopClearsTrackingImmunityAndLures() {
        ServerPlayer p = login("Stop");
        Zombie z = at(ZOMBIE, -30, 25), lured = at(ZOMBIE, -30, 35);
        ok(1, cond(p, "stunned 5"));
        tick(5);
        // Immunity is in place before the stop.
        ok(0, cond(p, "stunned 5"));
        ok(1, cond(z, "stunned 100"));
        ok(1, H.run("homebrew lure -30 64 38 100 4"));
        H.server.stopServer();
        // After the stop, immunity is gone, the stunned zombie can follow a path again and the
        // lured zombie is no longer drawn.
        ok(1, cond(p, "stunned 5"));
        z.getNavigation().moveTo(0, 64, 0, 1.0);
        tick(10);
        assertFalse(z.getNavigation().isDone());
        assertTrue(lured.getNavigation().isDone());
    }
}
