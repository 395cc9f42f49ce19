package com.dorvanix.homebreworigins.client;

import com.dorvanix.homebreworigins.network.SyncOriginCosmeticPayload;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-side map of entity id → the origin id whose cosmetics that entity shows, fed by
 * {@link SyncOriginCosmeticPayload}.
 */
public class ClientOriginCosmeticCache {

	/**
	 * Keyed by network entity id, which is valid only for the current connection.
	 */
	private static final Int2ObjectMap<String> ORIGIN_BY_ENTITY = new Int2ObjectOpenHashMap<>();

	public static void set(int entityId, String originId) {
		// A null or empty origin removes the entry, so such a payload clears that entity's
		// cosmetics.
		if (originId == null || originId.isEmpty()) ORIGIN_BY_ENTITY.remove(entityId);
		else ORIGIN_BY_ENTITY.put(entityId, originId);
	}

	/** Whether {@code entityId} is currently showing {@code originId}'s cosmetics. */
	public static boolean is(int entityId, String originId) {
		// originId must be non-null. A missing entry yields false rather than an exception.
		return originId.equals(ORIGIN_BY_ENTITY.get(entityId));
	}

	public static void clear() {
		ORIGIN_BY_ENTITY.clear();
	}

	public static void handlePacket(SyncOriginCosmeticPayload payload, IPayloadContext context) {
		set(payload.entityId(), payload.originId());
	}

}
