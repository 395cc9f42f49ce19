package com.dorvanix.homebreworigins.mixin;

import com.cyberday1.neoorigins.api.power.PowerHolder;
import com.cyberday1.neoorigins.client.ClientPowerCache;
import com.cyberday1.neoorigins.data.PowerDataManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Keeps hidden powers out of the tier panels on the Origin Details screen:
 * the power id list passed to {@code resolveTierPowerDisplays} is filtered
 * against {@code PowerHolder.hidden()} (or the client power cache's hidden
 * flag) before any display is built.
 *
 * <p>{@code require = 0} and the try/catch keep this purely cosmetic: if the
 * target shifts, the panel stays as it was.
 */
@Pseudo
@Mixin(targets = "com.cyberday1.neoorigins.screen.model.OriginDetailViewModel", remap = false)
public abstract class OriginDetailHiddenTierPowersMixin {

    // Replaces the id list argument on entry with a copy that has hidden ids removed.
    @ModifyVariable(
            method = "resolveTierPowerDisplays",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false,
            require = 0
    )
    private static List<ResourceLocation> hbo$skipHiddenTierPowers(List<ResourceLocation> ids) {
        // An empty input gives an empty list. Any throw, including from the power lookups, returns
        // the original list.
        try {
            // A new list is built, so the caller's list is never modified. Order of the kept ids
            // is preserved.
            List<ResourceLocation> shown = new ArrayList<>(ids.size());
            for (ResourceLocation id : ids) {
                if (!hbo$isHidden(id)) {
                    shown.add(id);
                }
            }
            return shown;
        } catch (Throwable t) {
            // Cosmetic only: on any failure leave the list unchanged.
            return ids;
        }
    }

    private static boolean hbo$isHidden(ResourceLocation id) {
        // A power found but not hidden here still goes on to the client cache check. Either source
        // marking it hidden removes the card.
        PowerHolder holder = PowerDataManager.INSTANCE.getPower(id);
        if (holder != null && holder.hidden()) {
            return true;
        }
        // Fall back to the client-side power cache.
        ClientPowerCache.Entry entry = ClientPowerCache.get(id);
        return entry != null && entry.hidden(); // unknown on client / not hidden -> show card
    }
}
