package com.dorvanix.homebreworigins;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.cyberday1.neoorigins.data.PowerDataManager;
import com.cyberday1.neoorigins.service.ActiveOriginService;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

/**
 * The shared fixture: the mod loaded by the stand-in launcher, as the start does, in a fresh game
 * directory. The launcher starts once per JVM and every test class runs in its own JVM.
 */
public final class TestHost {
    private TestHost() {
    }

    /** Starts the host with the given optional mod ids ("-neoorigins" leaves NeoOrigins out). */
    public static Launcher start(String... mods) {
        return startWithCommonConfig(null, mods);
    }

    /** As {@link #start}, with the common config file written before loading. */
    public static Launcher startWithCommonConfig(String toml, String... mods) {
        try {
            Path gameDir = Files.createTempDirectory("homebreworigins");
            if (toml != null) {
                Files.createDirectories(gameDir.resolve("config"));
                Files.writeString(gameDir.resolve("config/homebreworigins-common.toml"), toml);
            }
            return Launcher.start(gameDir, Dist.CLIENT, List.of(mods));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs a new player in at the given position of the overworld. */
    public static ServerPlayer login(Launcher host, String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(host.server, host.server.overworld(), new GameProfile(UUID.randomUUID(), name));
        player.setPos(x, y, z);
        host.server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Spawns a new entity of the type at the given position of the overworld. */
    public static <T extends Entity> T spawn(Launcher host, EntityType<T> type, double x, double y, double z) {
        ServerLevel level = host.server.overworld();
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Loads a power definition (JSON, as a data pack gives it) under the id and grants it to the player. */
    public static ResourceLocation grant(ServerPlayer player, String id, String json) {
        ResourceLocation powerId = ResourceLocation.parse(id);
        PowerDataManager.INSTANCE.load(powerId, JsonParser.parseString(json));
        ActiveOriginService.grant(player, powerId);
        return powerId;
    }
}
