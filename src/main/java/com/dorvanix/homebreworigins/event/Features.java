package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.service.ActiveOriginService;
import com.dorvanix.homebreworigins.power.FeaturePower;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.server.level.ServerPlayer;

/**
 * Tiny lookup helpers over {@link FeaturePower} capabilities. Consumers react to
 * a CAPABILITY via {@link ActiveOriginService#hasCapability} rather than
 * hard-coding origin ids.
 */
public final class Features {
    private Features() {}

    /** True if {@code player} currently holds capability {@code feature}. */
    public static boolean has(ServerPlayer player, String feature) {
        return ActiveOriginService.hasCapability(player, FeaturePower.CAPABILITY_PREFIX + feature);
    }

    /**
     * The active {@link FeaturePower.Config} for {@code feature}, or null if the
     * player lacks the capability or no active power matches. The first match wins.
     */
    public static FeaturePower.Config get(ServerPlayer player, String feature) {
        // The capability test runs first so players without the feature skip iterating their
        // active powers.
        if (!has(player, feature)) return null;
        AtomicReference<FeaturePower.Config> found = new AtomicReference<>();
        // The iteration cannot stop early, so the null check keeps the first matching config. The
        // AtomicReference gives the lambda a final holder it can write to.
        ActiveOriginService.forEachOfTypeActive(player, FeaturePower.class, c -> {
            if (found.get() == null && feature.equals(c.feature())) found.set(c);
        });
        return found.get();
    }
}
