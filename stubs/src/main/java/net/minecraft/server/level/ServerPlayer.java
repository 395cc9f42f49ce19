// Stand-in for Minecraft's ServerPlayer: game mode, permissions, recorded messages, ticking and interactions.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {
    /** One message sent to the player, in chat or on the action bar. */
    public record Message(Component text, boolean actionBar) {
    }

    public final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;
    private final List<Message> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
    }

    @Override
    public void tick() {
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    // --- game mode and permissions ---

    public boolean setGameMode(GameType gameMode) {
        // No PlayerChangeGameModeEvent is posted here, so no listener can cancel or alter the
        // switch, unlike NeoForge.
        if (this.gameMode == gameMode) {
            return false;
        }
        this.gameMode = gameMode;
        return true;
    }

    public GameType gameMode() {
        return gameMode;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), (ServerLevel) level(), permissionLevel);
    }

    // --- messages ---

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    /** Host: every message sent to this player, oldest first. */
    public List<Message> messages() {
        return messages;
    }

    // --- interactions (host); each returns false when its event is cancelled ---

    /** AttackEntityEvent, then CriticalHitEvent (critical when falling), then the hit for attack damage (x1.5 if critical). */
    public boolean attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return false;
        }
        // Falling while off the ground is the only test in this stub, whereas Minecraft also needs
        // a nearly full attack charge and rules out climbing, water, blindness and riding.
        boolean critical = fallDistance > 0.0F && !onGround();
        critical = NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, critical)).isCriticalHit();
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (critical ? 1.5F : 1.0F);
        return target.hurt(level().damageSources().playerAttack(this), damage);
    }

    public boolean useItem(InteractionHand hand) {
        // Here and in the other interactions only the event is posted, so nothing follows when it
        // goes through, unlike Minecraft, where the item, block or entity use then happens.
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand)).isCanceled();
    }

    public boolean useItemOn(InteractionHand hand, BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos)).isCanceled();
    }

    public boolean interactOn(Entity target, InteractionHand hand) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled();
    }

    /** Host: a right click at a point of the entity (the client sends it before interactOn). */
    public boolean interactAt(Entity target, InteractionHand hand) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target)).isCanceled();
    }

    public boolean startDestroyBlock(BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this, pos)).isCanceled();
    }
}
