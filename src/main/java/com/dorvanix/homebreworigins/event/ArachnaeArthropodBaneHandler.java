/*
 * Raises damage dealt to Arachnae-origin players by 30% when the attacker is a living entity
 * holding a Bane of Arthropods weapon in its main hand. The handler checks, in order, that the
 * victim is a server player, that their origin on the neoorigins origin layer is Arachnae, that
 * the damage source's entity is living, and that the main-hand stack has the enchantment. It
 * returns at the first failed check.
 */
package com.dorvanix.homebreworigins.event;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Players of the Arachnae origin take extra damage from attackers whose
 * main-hand item carries Bane of Arthropods.
 */
public final class ArachnaeArthropodBaneHandler {
    private ArachnaeArthropodBaneHandler() {}

    private static final ResourceLocation ORIGIN_LAYER =
            ResourceLocation.fromNamespaceAndPath("neoorigins", "origin");
    private static final ResourceLocation ARACHNAE =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "arachnae");
    private static final ResourceLocation BANE_OF_ARTHROPODS =
            ResourceLocation.fromNamespaceAndPath("minecraft", "bane_of_arthropods");

    /** +30% incoming damage. */
    private static final float BONUS_MULTIPLIER = 1.3f;

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        PlayerOriginData data = victim.getData(OriginAttachments.originData());
        if (!ARACHNAE.equals(data.getOrigin(ORIGIN_LAYER))) return;

        // getEntity is the responsible entity, so for projectiles the shooter's main hand is
        // checked; damage with no living source is left unchanged.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        ItemStack weapon = attacker.getMainHandItem();
        if (weapon.isEmpty() || !hasBaneOfArthropods(weapon)) return;

        // The multiplier scales whatever amount reaches this handler. For example, 10 becomes 13.
        event.setAmount(event.getAmount() * BONUS_MULTIPLIER);
    }

    /**
     * Matches by registry key location rather than holder identity. The first matching entry
     * decides the result, and a level of 0 counts as absent.
     */
    private static boolean hasBaneOfArthropods(ItemStack stack) {
        ItemEnchantments enchantments = stack.getEnchantments();
        for (Object2IntMap.Entry<Holder<Enchantment>> entry
                : enchantments.entrySet()) {
            Optional<ResourceKey<Enchantment>> keyOpt =
                    entry.getKey().unwrapKey();
            if (keyOpt.isPresent() && keyOpt.get().location().equals(BANE_OF_ARTHROPODS)) {
                return entry.getIntValue() > 0;
            }
        }
        return false;
    }
}
