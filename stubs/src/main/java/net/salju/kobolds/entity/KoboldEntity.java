// Stand-in for Kobolds' plain kobold (host: the one concrete kobold, type kobolds:kobold).
package net.salju.kobolds.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class KoboldEntity extends AbstractKoboldEntity {

    public KoboldEntity(EntityType<? extends KoboldEntity> type, Level level) {
        super(type, level);
    }
}
