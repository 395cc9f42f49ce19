// Stand-in for Iron's Spells' AttributeRegistry: the irons_spellbooks:spell_power attribute, given to players.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public final class AttributeRegistry {
    public static final Holder<Attribute> SPELL_POWER = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE,
            ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spell_power"),
            new Attribute("attribute.irons_spellbooks.spell_power", 1.0));

    static {
        // The vanilla player attributes first, so adding to them keeps them.
        Bootstrap.bootStrap();
        DefaultAttributes.put(EntityType.PLAYER, new AttributeSupplier.Builder(
                DefaultAttributes.getSupplier(EntityType.PLAYER)).add(SPELL_POWER).build());
    }

    private AttributeRegistry() {
    }

    /** Host: registers the attribute (class init); call it before players are created. */
    public static void init() {
    }
}
