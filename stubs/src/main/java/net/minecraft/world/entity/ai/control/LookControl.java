// Stand-in for Minecraft's LookControl: records what the mob was told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private Entity lookAtEntity;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float maxYRotChange, float maxXRotChange) {
        this.lookAtEntity = entity;
    }

    /** Host: the entity last passed to setLookAt. */
    public Entity getLookAtEntity() {
        return lookAtEntity;
    }
}
