// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** Host: types with no entry (e.g. other mods' mobs) get the plain living attributes. */
    public static AttributeSupplier getSupplier(final EntityType<?> type) {
        final AttributeSupplier supplier = SUPPLIERS.get(type);
        return supplier != null ? supplier : livingBuilder().build();
    }

    public static void put(final EntityType<?> type, final AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** The attributes every living entity has. */
    public static AttributeSupplier.Builder livingBuilder() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS).add(Attributes.JUMP_STRENGTH);
    }
}
