/*
 * Client-only hooks for origin cosmetics. Three extra elf-ear models are registered so they get
 * baked, and every player skin renderer receives the same stack of ear, horn, tusk and fin layers.
 * Leaving a server clears the per-entity origin cache and resets the race toggles.
 */
package com.dorvanix.homebreworigins.client;

import com.dorvanix.homebreworigins.HomebrewOrigins;
import com.dorvanix.homebreworigins.config.RaceToggles;

import java.util.Set;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Dist.CLIENT keeps this class from being subscribed on a dedicated server, where the renderer and
 * model classes it names don't exist.
 */
@EventBusSubscriber(modid = HomebrewOrigins.MODID, value = Dist.CLIENT)
public class ClientModEvents {

	@SubscribeEvent
	public static void onRegisterModels(ModelEvent.RegisterAdditional event) {
		// Standalone registration bakes these three models even though no item or block refers to
		// them, making them available as baked models under these locations.
		event.register(ModelResourceLocation.standalone(
			ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "item/elf_ears/drow")));
		event.register(ModelResourceLocation.standalone(
			ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "item/elf_ears/wood_elf")));
		event.register(ModelResourceLocation.standalone(
			ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "item/elf_ears/high_elf")));
	}

	@SubscribeEvent
	public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
		// Looping over each skin model the event reports gives the wide and slim player renderers
		// identical layers.
		for (PlayerSkin.Model skinModel : event.getSkins()) {
			LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer =
				event.getSkin(skinModel);
			renderer.addLayer(new GoblinEarsLayer(renderer));
			renderer.addLayer(new DragonHornsLayer(renderer,
				ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "textures/models/fire_horns.png"),
				"homebreworigins:fire_dragonborn"));
			renderer.addLayer(new DragonHornsLayer(renderer,
				ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "textures/models/lightning_horns.png"),
				"homebreworigins:lightning_dragonborn"));
			renderer.addLayer(new DragonHornsLayer(renderer,
				ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "textures/models/cold_horns.png"),
				"homebreworigins:frost_dragonborn"));
			renderer.addLayer(new DragonHornsLayer(renderer,
				ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "textures/models/acid_horns.png"),
				"homebreworigins:acid_dragonborn"));
			// Only the tiefling layer is given a model root from TieflingHornModel.bakeRoot(); the
			// four dragonborn layers use the constructor without one.
			renderer.addLayer(new DragonHornsLayer(renderer,
				ResourceLocation.fromNamespaceAndPath(HomebrewOrigins.MODID, "textures/models/infernal_horns.png"),
				"homebreworigins:infernal_tiefling",
				TieflingHornModel.bakeRoot()));
			renderer.addLayer(new ElfEarsLayer(renderer));
			renderer.addLayer(new OrcTusksLayer(renderer));
			renderer.addLayer(new SirenFinsLayer(renderer));
		}
	}

	/**
	 * The local client's player left: clear the origin cosmetic cache and reset the
	 * per-race toggles.
	 */
	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		// The cache is keyed by entity id, and ids are assigned per connection, so leftover
		// entries would attach cosmetics to unrelated entities after joining another world.
		ClientOriginCosmeticCache.clear();
		RaceToggles.apply(Set.of(), true);
	}
}
