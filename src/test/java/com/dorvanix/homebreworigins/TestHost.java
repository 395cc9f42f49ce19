package com.dorvanix.homebreworigins;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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
}
