// Stand-in for Minecraft's Wolf: a tameable animal with an owner.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Minecraft's Wolf is a TamableAnimal; this one keeps only an owner.
 */
public class Wolf extends PathfinderMob implements OwnableEntity {
    private UUID ownerUUID;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    @Override
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }
}
