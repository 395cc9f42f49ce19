package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.power.builtin.base.AbstractActivePower;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Toggleable wall climbing: an active power that switches climbing on or off for its holder.
 * While on, a player pressing against a wall rises at the configured climb speed.
 */
public class TogglableWallClimbingPower extends AbstractActivePower<TogglableWallClimbingPower.Config> {

    /** Players whose climbing is switched on. */
    private static final Set<UUID> CLIMBING = new HashSet<>();

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    protected boolean execute(ServerPlayer player, Config config) {
        boolean on = CLIMBING.add(player.getUUID());
        if (!on) {
            CLIMBING.remove(player.getUUID());
        }
        player.sendSystemMessage(
                Component.translatable(on ? "text.homebreworigins.msg.wall_climb_on" : "text.homebreworigins.msg.wall_climb_off")
                        .withStyle(ChatFormatting.GRAY),
                true
        );
        return true;
    }

    @Override
    public void onTick(ServerPlayer player, Config config) {
        // Pressing against a wall is a horizontal collision; the climb replaces the vertical motion.
        if (!player.horizontalCollision || !CLIMBING.contains(player.getUUID())) return;
        Vec3 motion = player.getDeltaMovement();
        player.setDeltaMovement(motion.x, config.climbSpeed(), motion.z);
        // Sends the motion to the client, as boulder_roll does.
        player.hurtMarked = true;
    }

    public record Config(
            String type,
            double climbSpeed,
            int cooldownTicks,
            String cooldownIcon,
            boolean cooldownCountdown,
            boolean alwaysShowIcon
    ) implements AbstractActivePower.Config {

        /**
         * Defaults: a climb speed of 0.2 blocks per tick and a 10-tick cooldown.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.DOUBLE.optionalFieldOf("climb_speed", 0.2).forGetter(Config::climbSpeed),
                Codec.INT.optionalFieldOf("cooldown_ticks", 10).forGetter(Config::cooldownTicks),
                Codec.STRING.optionalFieldOf("cooldown_icon", "").forGetter(Config::cooldownIcon),
                Codec.BOOL.optionalFieldOf("cooldown_countdown", true).forGetter(Config::cooldownCountdown),
                Codec.BOOL.optionalFieldOf("always_show_icon", false).forGetter(Config::alwaysShowIcon)
        ).apply(inst, Config::new));
    }
}
