// Stand-in for Minecraft's FireworkRocketEntity: a rocket that boosts the fall-flying entity it is attached to.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Entity {
    /**
     * Fixed here; Minecraft sets each rocket's lifetime from its flight duration plus a random
     * part.
     */
    private static final int LIFETIME = 30;

    private LivingEntity attachedToEntity;
    private int life;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    /** A rocket fired by a gliding entity; the stack's flight data is not modelled. */
    public FireworkRocketEntity(Level level, ItemStack stack, LivingEntity attachedToEntity) {
        this(EntityType.FIREWORK_ROCKET, level);
        this.attachedToEntity = attachedToEntity;
        setPos(attachedToEntity.position());
    }

    @Override
    public void tick() {
        super.tick();
        if (attachedToEntity != null) {
            if (this.attachedToEntity.isFallFlying()) {
                Vec3 look = attachedToEntity.getLookAngle();
                Vec3 motion = attachedToEntity.getDeltaMovement();
                attachedToEntity.setDeltaMovement(motion.add(
                        look.x * 0.1 + (look.x * 1.5 - motion.x) * 0.5,
                        look.y * 0.1 + (look.y * 1.5 - motion.y) * 0.5,
                        look.z * 0.1 + (look.z * 1.5 - motion.z) * 0.5));
                attachedToEntity.hurtMarked = true;
            }
            setPos(attachedToEntity.position());
        }
        if (++life > LIFETIME) {
            // Only discards; Minecraft's rocket explodes here, hurting nearby entities if it has
            // explosions.
            discard();
        }
    }
}
