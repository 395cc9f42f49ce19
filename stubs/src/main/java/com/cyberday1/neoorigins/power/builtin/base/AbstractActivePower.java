// Stand-in for NeoOrigins' AbstractActivePower: a key-activated power with a cooldown.
package com.cyberday1.neoorigins.power.builtin.base;

import com.cyberday1.neoorigins.api.power.PowerConfiguration;
import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.cyberday1.neoorigins.api.power.PowerType;
import com.cyberday1.neoorigins.service.ActiveOriginService;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Cooldowns live in one static map of game-time ends per player and power id; activate finds the
 * held power by id, refuses while remainingCooldown is above zero, and starts the cooldown from
 * resolveCooldown only after execute returns true.
 */
public abstract class AbstractActivePower<C extends AbstractActivePower.Config> extends PowerType<C> {
    /** Game time at which each (player, power) cooldown ends. */
    private static final Map<UUID, Map<ResourceLocation, Long>> COOLDOWN_ENDS = new HashMap<>();

    public AbstractActivePower() {
    }

    protected abstract boolean execute(ServerPlayer player, C config);

    public int resolveCooldown(ServerPlayer player, C config) {
        return config.cooldownTicks();
    }

    /** Host: the key press. False when the power isn't held or active, is cooling down, or execute fails. */
    public static boolean activate(ServerPlayer player, ResourceLocation powerId) {
        for (PowerHolder<?> holder : ActiveOriginService.allPowers(player)) {
            if (holder.id().equals(powerId) && holder.type() instanceof AbstractActivePower<?>) {
                return run(player, holder);
            }
        }
        return false;
    }

    /** Host: ticks left on the (player, power) cooldown, 0 when ready. */
    public static int remainingCooldown(ServerPlayer player, ResourceLocation powerId) {
        Long end = COOLDOWN_ENDS.getOrDefault(player.getUUID(), Map.of()).get(powerId);
        return end == null ? 0 : (int) Math.max(0, end - player.level().getGameTime());
    }

    @SuppressWarnings("unchecked")
    private static <C extends Config> boolean run(ServerPlayer player, PowerHolder<?> holder) {
        if (remainingCooldown(player, holder.id()) > 0) {
            return false;
        }
        AbstractActivePower<C> power = (AbstractActivePower<C>) holder.type();
        C config = (C) holder.config();
        if (!power.execute(player, config)) {
            return false;
        }
        long end = player.level().getGameTime() + power.resolveCooldown(player, config);
        COOLDOWN_ENDS.computeIfAbsent(player.getUUID(), k -> new HashMap<>()).put(holder.id(), end);
        return true;
    }

    public interface Config extends PowerConfiguration {
        int cooldownTicks();

        default int hungerCost() {
            return 0;
        }

        default String resourceCost() {
            return "";
        }

        default int resourceCostAmount() {
            return 0;
        }

        default String cooldownIcon() {
            return "";
        }

        default boolean cooldownCountdown() {
            return true;
        }

        default boolean alwaysShowIcon() {
            return false;
        }
    }
}
