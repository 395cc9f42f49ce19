// Stand-in for NeoOrigins' ActiveOriginService: the powers each player holds, and queries over them.
package com.cyberday1.neoorigins.service;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.cyberday1.neoorigins.data.PowerDataManager;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ActiveOriginService {
    private static final Map<UUID, Map<ResourceLocation, PowerHolder<?>>> HELD = new HashMap<>();

    private ActiveOriginService() {
    }

    /** Host: gives the player a power loaded by PowerDataManager. */
    public static void grant(ServerPlayer player, ResourceLocation powerId) {
        PowerHolder<?> holder = PowerDataManager.INSTANCE.getPower(powerId);
        if (holder == null) {
            throw new IllegalArgumentException("Unknown power " + powerId);
        }
        HELD.computeIfAbsent(player.getUUID(), k -> new LinkedHashMap<>()).put(powerId, holder);
    }

    /** Host. */
    public static void revoke(ServerPlayer player, ResourceLocation powerId) {
        Map<ResourceLocation, PowerHolder<?>> held = HELD.get(player.getUUID());
        if (held != null) {
            held.remove(powerId);
        }
    }

    /** Host. */
    public static void clear(ServerPlayer player) {
        HELD.remove(player.getUUID());
    }

    public static List<PowerHolder<?>> allPowers(ServerPlayer player) {
        return List.copyOf(HELD.getOrDefault(player.getUUID(), Map.of()).values());
    }

    @SuppressWarnings("unchecked")
    public static <C extends PowerConfiguration, T extends PowerType<C>> void forEachOfTypeActive(
            ServerPlayer player, Class<T> type, Consumer<C> action) {
        for (PowerHolder<?> holder : allPowers(player)) {
            if (type.isInstance(holder.type())) {
                action.accept((C) holder.config());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <C extends PowerConfiguration, T extends PowerType<C>> boolean has(
            ServerPlayer player, Class<T> type, Predicate<C> test) {
        for (PowerHolder<?> holder : allPowers(player)) {
            if (type.isInstance(holder.type()) && test.test((C) holder.config())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCapability(ServerPlayer player, String capability) {
        for (PowerHolder<?> holder : allPowers(player)) {
            if (capabilitiesOf(holder).contains(capability)) {
                return true;
            }
        }
        return false;
    }

    private static <C extends PowerConfiguration> Set<String> capabilitiesOf(PowerHolder<C> holder) {
        return holder.type().capabilities(holder.config());
    }
}
