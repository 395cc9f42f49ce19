/*
 * Spends one charge from a named resource to cast Shapeshifting at the configured spell level. It
 * checks the balance first, then attempts the cast, and deducts only after the cast succeeds, so a
 * failed cast costs nothing.
 */
package com.dorvanix.homebreworigins.power;

import com.cyberday1.neoorigins.power.builtin.ResourcePower;
import com.cyberday1.neoorigins.power.builtin.base.AbstractActivePower;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dorvanix.homebreworigins.event.DruidcraftCasting;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** "Druidcraft": an active power that casts Shapeshifting, spending one resource charge. */
public class DruidcraftPower extends AbstractActivePower<DruidcraftPower.Config> {

    @Override
    public Codec<Config> codec() {
        return Config.CODEC;
    }

    @Override
    public int resolveCooldown(ServerPlayer player, Config config) {
        // The cooldown is read straight from cooldown_ticks, which defaults to 800 ticks when
        // omitted, and is the same for every player.
        return config.cooldownTicks();
    }

    @Override
    protected boolean execute(ServerPlayer player, Config config) {
        // With fewer than one charge, the player gets a grey action-bar message and the activation
        // is reported as failed.
        if (ResourcePower.getValue(player, config.resource()) < 1) {
            player.sendSystemMessage(Component.translatable("text.homebreworigins.msg.no_charges")
                    .withStyle(ChatFormatting.GRAY), true);
            return false;
        }
        // If the cast reports failure, this returns before the deduction, so the charge is kept.
        if (!DruidcraftCasting.castShapeshifting(player, config.spellLevel())) {
            return false;
        }
        // The charge is deducted only after the cast succeeds; moving this line earlier would
        // charge the player for casts that did not happen.
        ResourcePower.deduct(player, config.resource(), 1);
        return true;
    }

    public record Config(
            String type,
            String resource,
            int spellLevel,
            int cooldownTicks,
            String cooldownIcon,
            boolean cooldownCountdown,
            boolean alwaysShowIcon
    ) implements AbstractActivePower.Config {

        /**
         * resource has no default and must be present; spell_level defaults to 4.
         */
        public static final Codec<Config> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.STRING.fieldOf("type").forGetter(Config::type),
                Codec.STRING.fieldOf("resource").forGetter(Config::resource),
                Codec.INT.optionalFieldOf("spell_level", 4).forGetter(Config::spellLevel),
                Codec.INT.optionalFieldOf("cooldown_ticks", 800).forGetter(Config::cooldownTicks),
                Codec.STRING.optionalFieldOf("cooldown_icon", "").forGetter(Config::cooldownIcon),
                Codec.BOOL.optionalFieldOf("cooldown_countdown", true).forGetter(Config::cooldownCountdown),
                Codec.BOOL.optionalFieldOf("always_show_icon", false).forGetter(Config::alwaysShowIcon)
        ).apply(inst, Config::new));
    }
}
