package com.dorvanix.homebreworigins.mixin;

import com.cyberday1.neoorigins.attachment.OriginAttachments;
import com.cyberday1.neoorigins.attachment.PlayerOriginData;
import com.dorvanix.homebreworigins.client.ClientOriginCosmeticCache;

import dev.cammiescorner.icarus.neoforge.entrypoints.Main;
import dev.cammiescorner.icarus.util.IcarusHelper;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Gives Harpies Icarus wings with no Icarus item required: a Harpy counts
 * as wearing wings for every check that consults
 * {@link IcarusHelper#hasWings}, and {@link IcarusHelper#getEquippedWings}
 * returns a virtual wings stack for them.
 *
 * <p>The two delegates ({@code hasWings}, {@code getEquippedWings}) are
 * wrapped where {@code Main.<init>} assigns them. The check runs on both
 * sides: the server reads the origin data attachment, the client reads the
 * synced {@link ClientOriginCosmeticCache}. If the assignment pattern ever
 * changes, both redirects simply fail to apply ({@code require = 0}).
 */
@Pseudo
@Mixin(value = Main.class, remap = false)
public abstract class HarpyBuiltInWingsMixin {

    /**
     * The server-side check compares the origin on this layer with HARPY_ORIGIN.
     */
    private static final ResourceLocation ORIGIN_LAYER = ResourceLocation.fromNamespaceAndPath(
            "neoorigins", "origin");
    private static final ResourceLocation HARPY_ORIGIN = ResourceLocation.fromNamespaceAndPath(
            "homebreworigins", "harpy");
    /**
     * The string form is what the client cosmetic cache is matched against.
     */
    private static final String HARPY_ORIGIN_ID = HARPY_ORIGIN.toString(); // "homebreworigins:harpy"

    /** Icarus's grey feathered wings, used as the virtual wings stack. */
    private static final ResourceLocation WINGS_ITEM_ID =
            ResourceLocation.fromNamespaceAndPath("icarus", "light_gray_feathered_wings");

    // Replaces the PUTSTATIC of hasWings in Main.<init> with a wrapping lambda.
    @Redirect(method = "<init>", at = @At(value = "FIELD",
            target = "Ldev/cammiescorner/icarus/util/IcarusHelper;hasWings:Ljava/util/function/Predicate;",
            opcode = Opcodes.PUTSTATIC, remap = false), remap = false, require = 0)
    private static void hbo$wrapHasWingsAssignment(Predicate<LivingEntity> realHasWings) {
        // Harpies are tested first, so the real predicate never runs for them. Everyone else gets
        // the original answer.
        IcarusHelper.hasWings = entity -> isHarpyOrigin(entity) || realHasWings.test(entity);
    }

    @Redirect(method = "<init>", at = @At(value = "FIELD",
            target = "Ldev/cammiescorner/icarus/util/IcarusHelper;getEquippedWings:Ljava/util/function/Function;",
            opcode = Opcodes.PUTSTATIC, remap = false), remap = false, require = 0)
    private static void hbo$wrapGetEquippedWingsAssignment(Function<LivingEntity, ItemStack> realGetEquippedWings) {
        // A Harpy always gets the virtual stack, even if a real wings item is equipped. Other
        // entities go to the original delegate.
        IcarusHelper.getEquippedWings = entity -> isHarpyOrigin(entity)
                ? hbo$virtualWings()
                : realGetEquippedWings.apply(entity);
    }

    /**
     * A new stack is built on every call, so callers never share one instance.
     */
    private static ItemStack hbo$virtualWings() {
        return new ItemStack(BuiltInRegistries.ITEM.get(WINGS_ITEM_ID));
    }

    private static boolean isHarpyOrigin(LivingEntity entity) {
        // Non-players never count as Harpies on either side.
        if (!(entity instanceof Player player)) {
            return false;
        }
        if (entity.level().isClientSide()) {
            // Client side reads the synced cosmetic cache.
            return ClientOriginCosmeticCache.is(entity.getId(), HARPY_ORIGIN_ID);
        }
        // Server side: the origin attachment is read directly, so this needs no sync.
        PlayerOriginData data = player.getData(OriginAttachments.originData());
        return HARPY_ORIGIN.equals(data.getOrigin(ORIGIN_LAYER));
    }
}
