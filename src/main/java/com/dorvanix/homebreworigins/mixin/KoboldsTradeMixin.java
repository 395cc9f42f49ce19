package com.dorvanix.homebreworigins.mixin;

import com.dorvanix.homebreworigins.event.OriginCheck;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.salju.kobolds.entity.AbstractKoboldEntity;
import net.salju.kobolds.events.KoboldsManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Kobold Origin perk: when a player with the kobold origin is within 7 blocks
 * of a kobold, the kobold's trade items are rolled a second time and added to
 * the result.
 *
 * <p>A ThreadLocal guard keeps the second roll from triggering this
 * injection again.
 */
@Mixin(value = KoboldsManager.class, remap = false)
public class KoboldsTradeMixin {

    /** Set while the extra roll is running, to prevent recursion. */
    private static final ThreadLocal<Boolean> ROLLING = ThreadLocal.withInitial(() -> false);

    /**
     * RETURN: appends a second roll of trade items for kin players.
     *
     * @param kobold the kobold being traded with.
     * @param type   trade key passed through to the second roll.
     * @param cir    the trade item list being returned.
     */
    @Inject(method = "getTradeItems", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
    private static void hbo$kinTrade(AbstractKoboldEntity kobold, String type,
                                     CallbackInfoReturnable<List<ItemStack>> cir) {
        // Guard: skip the inner call made by the extra roll below.
        if (ROLLING.get()) {
            return;
        }

        // The nearest player to the kobold is taken as the trading player.
        Player player = kobold.level().getNearestPlayer(kobold, 7.0);
        // Without a player within 7 blocks, or with a non-kobold player, only the single roll is
        // returned. The nearest player may not be the one trading.
        if (!(player instanceof ServerPlayer sp) || !OriginCheck.hasOrigin(sp, "homebreworigins:kobold")) {
            return;
        }

        // Set before the nested call, so its own RETURN injection sees true and exits at once.
        ROLLING.set(true);
        try {
            // Copied so the first roll's list is never modified. Both rolls are kept in order: 2
            // items plus 3 gives 5.
            List<ItemStack> base = new ArrayList<>(cir.getReturnValue());
            List<ItemStack> extra = KoboldsManager.getTradeItems(kobold, type);
            base.addAll(extra);
            cir.setReturnValue(base);
        } finally {
            // Reset in finally. If the second roll throws, later trades on this thread still get
            // the bonus.
            ROLLING.set(false);
        }
    }
}
