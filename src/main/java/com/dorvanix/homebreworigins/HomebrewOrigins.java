/*
 * Bootstraps the mod when FML constructs it. Configs, the mod's own effects, the attribute
 * listener and the per-race toggle listeners are registered in every case. The power types and
 * every game-bus handler for origins, features, conditions and bat forms are attached only if
 * neoorigins is loaded, and two of those handlers also need olympusmythology or kobolds. Where
 * several handlers take the same event, the EventPriority argument decides which runs first, so
 * their order in this method matters only among listeners of equal priority.
 */
package com.dorvanix.homebreworigins;

import com.cyberday1.neoorigins.api.power.PowerType;
import com.cyberday1.neoorigins.power.registry.PowerTypes;
import com.dorvanix.homebreworigins.client.HomebrewClientConfig;
import com.dorvanix.homebreworigins.condition.ConditionEvents;
import com.dorvanix.homebreworigins.condition.HomebrewCommand;
import com.dorvanix.homebreworigins.condition.HomebrewEffects;
import com.dorvanix.homebreworigins.config.HomebrewCommonConfig;
import com.dorvanix.homebreworigins.event.ArachnaeArthropodBaneHandler;
import com.dorvanix.homebreworigins.event.BeastAttributes;
import com.dorvanix.homebreworigins.event.EffectAdvantageHandler;
import com.dorvanix.homebreworigins.event.Encumbrance;
import com.dorvanix.homebreworigins.event.FaerieFireHandler;
import com.dorvanix.homebreworigins.event.FeatureEvents;
import com.dorvanix.homebreworigins.event.FogClouds;
import com.dorvanix.homebreworigins.event.HarpyFlightCastBlockHandler;
import com.dorvanix.homebreworigins.event.HarpyKinIgnoreHandler;
import com.dorvanix.homebreworigins.event.KoboldKinHandler;
import com.dorvanix.homebreworigins.event.MarchManager;
import com.dorvanix.homebreworigins.event.OriginCosmeticSyncHandler;
import com.dorvanix.homebreworigins.event.OriginMigrationHandler;
import com.dorvanix.homebreworigins.event.OriginThirstImmunityHandler;
import com.dorvanix.homebreworigins.event.RaceToggleSyncHandler;
import com.dorvanix.homebreworigins.event.UndeadKinIgnoreHandler;
import com.dorvanix.homebreworigins.event.VampireBatFlightLockHandler;
import com.dorvanix.homebreworigins.event.VampireBatFlightSpellLockHandler;
import com.dorvanix.homebreworigins.event.VampireBatSwarmHandler;
import com.dorvanix.homebreworigins.power.AbilityPower;
import com.dorvanix.homebreworigins.power.DarkvisionPower;
import com.dorvanix.homebreworigins.power.DruidcraftPower;
import com.dorvanix.homebreworigins.power.EffectAdvantagePower;
import com.dorvanix.homebreworigins.power.FaerieFirePower;
import com.dorvanix.homebreworigins.power.FeaturePower;
import com.dorvanix.homebreworigins.power.HarpyCarryPower;
import com.dorvanix.homebreworigins.power.TogglableWallClimbingPower;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * FML finds this class by the annotation and calls the (IEventBus, ModContainer) constructor once
 * during mod loading. The id comes from MODID, so the two cannot drift apart.
 */
@Mod(HomebrewOrigins.MODID)
public class HomebrewOrigins {

	/**
	 * This is the namespace for everything registered here and for the client resource locations;
	 * for example, the power "darkvision" becomes homebreworigins:darkvision.
	 */
	public static final String MODID = "homebreworigins";

	/**
	 * The power types. They sit in a class of their own, which loads only when the neoorigins
	 * check below reaches it: their types come from neoorigins, which may be absent.
	 */
	public static final class Powers {

		/**
		 * Keyed to the neoorigins power-type registry, the holders below stay unbound until this
		 * register is attached to the mod bus in the constructor.
		 */
		public static final DeferredRegister<PowerType<?>> POWER_TYPES = DeferredRegister.create(PowerTypes.REGISTRY_KEY, MODID);

		/**
		 * Each string is the registry path under MODID, so changing one changes the power's
		 * registered id; the constructor reference is what the register calls to create the
		 * instance.
		 */
		public static final DeferredHolder<PowerType<?>, TogglableWallClimbingPower> TOGGLEABLE_WALL_CLIMBING = POWER_TYPES.register("toggleable_wall_climbing", TogglableWallClimbingPower::new);
		public static final DeferredHolder<PowerType<?>, DarkvisionPower> DARKVISION = POWER_TYPES.register("darkvision", DarkvisionPower::new);
		public static final DeferredHolder<PowerType<?>, DruidcraftPower> DRUIDCRAFT = POWER_TYPES.register("druidcraft", DruidcraftPower::new);
		public static final DeferredHolder<PowerType<?>, FaerieFirePower> FAERIE_FIRE = POWER_TYPES.register("faerie_fire", FaerieFirePower::new);
		public static final DeferredHolder<PowerType<?>, FeaturePower> FEATURE = POWER_TYPES.register("feature", FeaturePower::new);
		public static final DeferredHolder<PowerType<?>, AbilityPower> ABILITY = POWER_TYPES.register("ability", AbilityPower::new);
		public static final DeferredHolder<PowerType<?>, HarpyCarryPower> HARPY_CARRY = POWER_TYPES.register("harpy_carry", HarpyCarryPower::new);
		public static final DeferredHolder<PowerType<?>, EffectAdvantagePower> EFFECT_ADVANTAGE = POWER_TYPES.register("effect_advantage", EffectAdvantagePower::new);
	}

	/**
	 * Both parameters are supplied by FML: modBus carries registry and lifecycle events for this
	 * mod, while game events go through NeoForge.EVENT_BUS.
	 */
	public HomebrewOrigins(IEventBus modBus, ModContainer modContainer) {
		// The CLIENT spec holds options read only on the client, such as the darkvision fog and
		// regular-mode switches; the COMMON spec is registered beside it.
		modContainer.registerConfig(ModConfig.Type.CLIENT, HomebrewClientConfig.SPEC);
		modContainer.registerConfig(ModConfig.Type.COMMON, HomebrewCommonConfig.SPEC);

		// Own effects, registered whether or not neoorigins is present.
		HomebrewEffects.EFFECTS.register(modBus);

		// Attribute modifications, independent of neoorigins.
		modBus.addListener(BeastAttributes::onAttributeModification);

		// Per-race feature toggles and their sync.
		modBus.addListener(RaceToggleSyncHandler::onConfigLoading);
		// Reloading is subscribed next to loading so that a config change after start-up also
		// reaches the toggle handler.
		modBus.addListener(RaceToggleSyncHandler::onConfigReloading);
		// HIGHEST puts this ahead of the default-priority login listeners registered below, such
		// as OriginCosmeticSyncHandler's.
		NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, RaceToggleSyncHandler::onPlayerLoggedIn);

		// Handler classes referenced only inside this block are not touched when neoorigins is
		// absent, because each method reference is resolved only when its line runs.
		if (ModList.get().isLoaded("neoorigins")) {
			// This is the first reference to Powers, which triggers its static initialisation, so
			// all eight holders are created here and then bound when the registry event fires on
			// modBus.
			Powers.POWER_TYPES.register(modBus);

			// Everything below is only registered when neoorigins is loaded.
			NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, OriginMigrationHandler::onPlayerLoggedIn);

			// Syncs each player's origin to tracking clients for cosmetics.
			NeoForge.EVENT_BUS.addListener(OriginCosmeticSyncHandler::onStartTracking);
			NeoForge.EVENT_BUS.addListener(OriginCosmeticSyncHandler::onOriginChanged);
			NeoForge.EVENT_BUS.addListener(OriginCosmeticSyncHandler::onPlayerLoggedIn);
			NeoForge.EVENT_BUS.addListener(OriginCosmeticSyncHandler::onServerTick);

			// Runs after FeatureEvents::onChangeTarget, which is subscribed at HIGH further down.
			NeoForge.EVENT_BUS.addListener(UndeadKinIgnoreHandler::onLivingChangeTarget);

			// Harpy kin targeting, only with Olympus Mythology installed.
			if (ModList.get().isLoaded("olympusmythology")) {
				NeoForge.EVENT_BUS.addListener(HarpyKinIgnoreHandler::onLivingChangeTarget);
			}

			// For the effect-applicable event the order is FeatureEvents at HIGHEST, then
			// FaerieFireHandler at HIGH, then this listener at LOW, even though this one is
			// registered first.
			NeoForge.EVENT_BUS.addListener(EventPriority.LOW, EffectAdvantageHandler::onEffectApplicable);

			NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, FaerieFireHandler::onEffectApplicable);
			NeoForge.EVENT_BUS.addListener(FaerieFireHandler::onPlayerLoggedOut);

			// Feature power hooks.
			NeoForge.EVENT_BUS.addListener(EventPriority.LOW, FeatureEvents::onCriticalHit);
			NeoForge.EVENT_BUS.addListener(FeatureEvents::onIncomingDamage);
			NeoForge.EVENT_BUS.addListener(FeatureEvents::onDamagePost);
			NeoForge.EVENT_BUS.addListener(FeatureEvents::onCelestialStrike);
			NeoForge.EVENT_BUS.addListener(FeatureEvents::onHeal);
			NeoForge.EVENT_BUS.addListener(FeatureEvents::onFall);
			NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, FeatureEvents::onEffectApplicable);
			NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, FeatureEvents::onChangeTarget);
			NeoForge.EVENT_BUS.addListener(FeatureEvents::onPlayerLoggedOut);
			// Fog clouds and marches advance on the server tick alongside the ConditionEvents and
			// OriginCosmeticSyncHandler tick listeners, all four at default priority.
			NeoForge.EVENT_BUS.addListener(FogClouds::onServerTick);
			NeoForge.EVENT_BUS.addListener(MarchManager::onServerTick);

			// Only with the kobolds mod installed.
			if (ModList.get().isLoaded("kobolds")) {
				// Only when kobolds is loaded does this join FeatureEvents, ConditionEvents and
				// ArachnaeArthropodBaneHandler on the incoming-damage event, all at default
				// priority.
				NeoForge.EVENT_BUS.addListener(KoboldKinHandler::onIncomingDamage);
			}

			// Condition engine command and events.
			NeoForge.EVENT_BUS.addListener(HomebrewCommand::onRegisterCommands);
			// Every ConditionEvents listener uses default priority, so on shared events such as
			// change-target it runs after FeatureEvents at HIGH.
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onAttack);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onRightClickItem);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onRightClickBlock);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onEntityInteract);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onEntityInteractSpecific);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onLeftClickBlock);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onUseItemStart);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onIncomingDamage);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onDamaged);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onChangeTarget);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onEffectRemove);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onEffectExpired);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onDeath);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onLeaveLevel);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onServerTick);
			NeoForge.EVENT_BUS.addListener(ConditionEvents::onServerStopped);

			// Thirst immunity for certain origins.
			NeoForge.EVENT_BUS.addListener(OriginThirstImmunityHandler::onOriginChanged);
			// This login listener joins the migration and race-toggle listeners at HIGHEST, ahead
			// of the default-priority login listeners.
			NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, OriginThirstImmunityHandler::onPlayerLoggedIn);

			NeoForge.EVENT_BUS.addListener(ArachnaeArthropodBaneHandler::onIncomingDamage);

			// Vampire bat form flight locks.
			NeoForge.EVENT_BUS.addListener(VampireBatFlightLockHandler::onAttack);
			NeoForge.EVENT_BUS.addListener(VampireBatFlightLockHandler::onUseItemStart);

			NeoForge.EVENT_BUS.addListener(Encumbrance::onPlayerTick);

			NeoForge.EVENT_BUS.addListener(VampireBatSwarmHandler::onPlayerTick);
			NeoForge.EVENT_BUS.addListener(VampireBatSwarmHandler::onPlayerLoggedOut);

			// register(Class) subscribes the class's static @SubscribeEvent methods instead of one
			// method reference, so the events and priorities of these two handlers are set by
			// annotations in their own classes.
			NeoForge.EVENT_BUS.register(HarpyFlightCastBlockHandler.class);
			NeoForge.EVENT_BUS.register(VampireBatFlightSpellLockHandler.class);
		}
	}
}
