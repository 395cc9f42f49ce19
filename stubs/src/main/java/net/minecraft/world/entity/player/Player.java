// Stand-in for Minecraft's Player: a living entity with a game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Shows a message in chat or on the action bar; the base player shows nothing. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    public float getEyeHeight() {
        return isCrouching() ? 1.27F : 1.62F;
    }

    @Override
    public boolean isPickable() {
        return !isSpectator() && super.isPickable();
    }
}
