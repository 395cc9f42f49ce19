// Stand-in for Iron's Spells' AbstractSpell: a spell with an id, school and level range; casts are recorded.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractSpell {
    private final ResourceLocation id;
    private final SchoolType school;
    private final int minLevel;
    private final int maxLevel;
    private final List<Cast> casts = new ArrayList<>();

    protected AbstractSpell(ResourceLocation id, SchoolType school, int minLevel, int maxLevel) {
        this.id = id;
        this.school = school;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public final String getSpellId() {
        return id.toString();
    }

    public SchoolType getSchoolType() {
        return school;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Posts SpellPreCastEvent; a cancelled cast does not begin. Returns whether it began. */
    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player,
                                       CastSource castSource, boolean triggerCooldown, String castingEquipmentSlot) {
        // The stack, triggerCooldown and castingEquipmentSlot arguments are ignored, and no mana
        // or cooldown check runs, unlike Iron's Spells; only the event decides.
        SpellPreCastEvent event = NeoForge.EVENT_BUS.post(
                new SpellPreCastEvent(player, getSpellId(), spellLevel, school, castSource));
        if (event.isCanceled()) {
            return false;
        }
        casts.add(new Cast(player, spellLevel));
        return true;
    }

    /** Host: the casts that began, in order. */
    public List<Cast> casts() {
        return casts;
    }

    public record Cast(Player player, int level) {
    }
}
