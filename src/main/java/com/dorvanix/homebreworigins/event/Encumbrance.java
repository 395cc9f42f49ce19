/*
 * Every 10 ticks on the server, counts worn armor pieces that have toughness and no magic-related
 * attribute modifier, then sets a spell power modifier to the per-piece amount times that count.
 * The modifier uses one fixed id, so it is updated in place rather than stacked. It is removed
 * when the feature is missing or the count drops to zero. If the spell power attribute is not
 * registered, nothing is changed.
 */
package com.dorvanix.homebreworigins.event;

import com.dorvanix.homebreworigins.power.FeaturePower;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The {@code encumbered} feature: each worn armor piece that has toughness and
 * no magical attribute modifier lowers the player's Iron's Spells spell power
 * through a dedicated modifier, which is removed when the feature is absent.
 */
public final class Encumbrance {
    private Encumbrance() {}

    private static final String FEATURE = "encumbered";
    /**
     * Changes in worn armor can take up to 10 ticks to reach the modifier.
     */
    private static final int INTERVAL = 10;

    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Id of this feature's spell-power modifier. */
    private static final ResourceLocation SPELL_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("homebreworigins", "encumbered_spell_power");
    private static final ResourceLocation SPELL_POWER =
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spell_power");

    /** Attribute namespaces whose attributes all count as magic. */
    private static final Set<String> MAGIC_NAMESPACES =
            Set.of("irons_spellbooks", "malum", "lodestone");

    /** Substrings of an attribute path that mark it as magic. */
    private static final String[] MAGIC_WORDS = {"mana", "spell", "magic", "arcane", "soul_ward", "aegis", "cast"};

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % INTERVAL != 0) return;

        FeaturePower.Config c = Features.get(player, FEATURE);
        if (c == null) { clear(player); return; }

        Holder<Attribute> spellPower = spellPower();
        if (spellPower == null) return;

        // With the default -0.06 and three heavy pieces, the amount is -0.18. As
        // ADD_MULTIPLIED_TOTAL, this multiplies the final spell power by 0.82.
        double perPiece = c.param("spell_power_per_piece", -0.06);
        update(player, spellPower, SPELL_MODIFIER, perPiece * heavyPieces(player), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static int heavyPieces(ServerPlayer player) {
        int count = 0;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            // Non-armor items worn in armor slots never count.
            if (stack.isEmpty() || !(stack.getItem() instanceof ArmorItem armor)) continue;
            if (isHeavy(armor) && !hasMagicAttribute(stack, slot)) count++;
        }
        return count;
    }

    /** Armor with any toughness counts as heavy. */
    private static boolean isHeavy(ArmorItem armor) {
        return armor.getToughness() > 0;
    }

    /** Whether any attribute modifier the stack applies in this slot is a
     *  magic one. */
    private static boolean hasMagicAttribute(ItemStack stack, EquipmentSlot slot) {
        AtomicBoolean magic = new AtomicBoolean();
        // The flag stops further checks once a magic attribute is found; an AtomicBoolean is used
        // because the lambda cannot assign a local.
        stack.forEachModifier(slot, (attr, mod) -> { if (!magic.get() && isMagic(attr)) magic.set(true); });
        return magic.get();
    }

    private static boolean isMagic(Holder<Attribute> attribute) {
        // Attributes without a registry key are treated as not magic.
        var key = attribute.unwrapKey().map(ResourceKey::location).orElse(null);
        if (key == null) return false;
        if (MAGIC_NAMESPACES.contains(key.getNamespace())) return true;
        String path = key.getPath();
        for (String word : MAGIC_WORDS) if (path.contains(word)) return true;
        return false;
    }

    private static Holder<Attribute> spellPower() {
        return BuiltInRegistries.ATTRIBUTE.getHolder(SPELL_POWER).orElse(null);
    }

    private static void clear(ServerPlayer player) {
        Holder<Attribute> spellPower = spellPower();
        if (spellPower != null) update(player, spellPower, SPELL_MODIFIER, 0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void update(ServerPlayer player, Holder<Attribute> attribute,
                               ResourceLocation id, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        AttributeModifier existing = instance.getModifier(id);
        // A zero amount means no modifier at all. This covers both the missing feature and zero
        // heavy pieces.
        if (amount == 0) {
            if (existing != null) instance.removeModifier(id);
            return;
        }
        // Skipping an unchanged amount avoids rewriting the modifier every interval; the same
        // inputs yield the identical double, so exact comparison holds.
        if (existing != null && existing.amount() == amount) return;
        // Transient modifiers are not saved with the player, so the tick handler rebuilds this one
        // after loading.
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
    }
}
