package com.dorvanix.homebreworigins.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.dorvanix.homebreworigins.HomebrewOrigins;

import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Caps the terrain fog to the darkvision range with a sphere-shaped fog while darkvision is
 * active. The cap fades in and out with the {@link DarkvisionClient#tick() gate}.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = HomebrewOrigins.MODID)
public final class DarkvisionFogHandler {

	private DarkvisionFogHandler() {}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		// Ticks every client tick, even without darkvision, so the gate already reflects cover
		// when it turns on.
		DarkvisionClient.tick();
	}

	@SubscribeEvent
	public static void onRenderFog(ViewportEvent.RenderFog event) {
		// Only plain terrain fog is changed. Fluid and other special fog stays as it is.
		if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN || event.getType() != FogType.NONE) return;
		if (!HomebrewClientConfig.darkvisionFog()) return;
		DarkvisionClient.State state = DarkvisionClient.activeState();
		// Regular mode leaves the fog untouched.
		if (state == null || state.regular()) return;
		float cap = state.range();
		float far = event.getFarPlaneDistance();
		// The cap never extends the fog past the current far plane.
		if (cap >= far) return;
		event.setFogShape(FogShape.SPHERE);
		// With gate 1 and cap 32, the near plane becomes 12.8 and the far plane 32. Partial gates
		// blend from the current values.
		event.setNearPlaneDistance(Mth.lerp(state.gate(), event.getNearPlaneDistance(), cap * 0.4f));
		event.setFarPlaneDistance(Mth.lerp(state.gate(), far, cap));
		// The event must be canceled for the changed fog values to take effect.
		event.setCanceled(true);
	}
}
