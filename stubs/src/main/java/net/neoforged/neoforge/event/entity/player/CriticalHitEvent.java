// Stand-in for NeoForge's CriticalHitEvent: decides whether a player's attack is a critical hit.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike NeoForge's event, this one has no damage multiplier to read or change.
 */
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private boolean criticalHit;

    public CriticalHitEvent(Player player, Entity target, boolean criticalHit) {
        super(player);
        this.target = target;
        this.criticalHit = criticalHit;
    }

    public Entity getTarget() {
        return target;
    }

    public boolean isCriticalHit() {
        return criticalHit;
    }

    public void setCriticalHit(boolean criticalHit) {
        this.criticalHit = criticalHit;
    }
}
