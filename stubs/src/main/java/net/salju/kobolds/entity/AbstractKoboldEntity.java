// Stand-in for Kobolds' AbstractKoboldEntity: the base mob of every kobold.
package net.salju.kobolds.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractKoboldEntity extends Mob {

    protected AbstractKoboldEntity(EntityType<? extends AbstractKoboldEntity> type, Level level) {
        super(type, level);
    }
}
