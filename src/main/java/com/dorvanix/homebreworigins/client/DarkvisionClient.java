package com.dorvanix.homebreworigins.client;

import com.cyberday1.neoorigins.client.ClientActivePowers;
import com.cyberday1.neoorigins.client.ClientNightVisionState;
import com.dorvanix.homebreworigins.power.DarkvisionPower;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side math and bookkeeping for darkvision.
 */
public final class DarkvisionClient {

	/**
	 * Desaturation reaches its full 0.5 at black and falls to zero at brightness 0.5.
	 */
	private static final float DESATURATE_MAX = 0.5f;
	private static final float DESATURATE_BELOW = 0.5f;
	/**
	 * Fading in takes 20 ticks from 0 to 1, and fading out takes 40 ticks.
	 */
	private static final float FADE_IN_STEP = 0.05f;
	private static final float FADE_OUT_STEP = 0.025f;
	/**
	 * After leaving cover the gate keeps rising for 40 ticks before the fade-out starts.
	 */
	private static final int HOLD_TICKS = 40;

	/** @param gate 0..1 fade multiplier */
	public record State(float strength, int range, float gate, boolean regular) {}

	private static float gate = 0f;
	private static int hold = 0;

	private DarkvisionClient() {}

	/** Advance the fade gate. Call once per client tick. */
	public static void tick() {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		ClientLevel level = mc.level;
		// A missing player or level counts as not covered, so the gate fades out.
		boolean covered = player != null && level != null && !underOpenSky(level, player);

		if (covered) {
			hold = HOLD_TICKS;
		} else if (hold > 0) {
			hold--;
		}

		if (covered || hold > 0) {
			gate = Math.min(1f, gate + FADE_IN_STEP);
		} else {
			gate = Math.max(0f, gate - FADE_OUT_STEP);
		}
	}

	/**
	 * Open-sky test: scans upward from the eye; only light-blocking blocks that are neither
	 * leaves nor fluid-filled count as cover.
	 */
	private static boolean underOpenSky(ClientLevel level, LocalPlayer player) {
		// Dimensions without skylight always count as covered.
		if (!level.dimensionType().hasSkyLight()) return false;
		BlockPos eye = BlockPos.containing(player.getEyePosition());
		if (level.canSeeSky(eye)) return true;
		BlockPos.MutableBlockPos scan = eye.mutable();
		int top = level.getMaxBuildHeight();
		// The scan may walk up to the build height every tick.
		for (int y = eye.getY(); y < top; y++) {
			scan.setY(y);
			BlockState state = level.getBlockState(scan);
			// Leaves and any block holding fluid, including waterlogged blocks, never count as
			// cover.
			if (state.getFluidState().isEmpty() && !state.is(BlockTags.LEAVES) && state.getLightBlock(level, scan) > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The strongest active darkvision settings from the local player's synced capabilities, or
	 * null when none is active or the fade is fully out.
	 */
	public static State activeState() {
		if (!ClientNightVisionState.isEnabled()) return null;
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		if (player == null || mc.level == null) return null;
		Set<String> caps = ClientActivePowers.activeCapabilities();
		if (caps == null || caps.isEmpty()) return null;
		float strength = 0f;
		int range = 0;
		boolean any = false;
		for (String cap : caps) {
			if (!cap.startsWith(DarkvisionPower.CAPABILITY_PREFIX)) continue;
			String[] parts = cap.substring(DarkvisionPower.CAPABILITY_PREFIX.length()).split(":");
			// Expected form is "homebreworigins:darkvision:<strength>:<range>", for example
			// "…:0.8:32". Malformed entries are skipped.
			if (parts.length != 2) continue;
			try {
				float s = Float.parseFloat(parts[0]);
				int r = Integer.parseInt(parts[1]);
				// Strength and range are maxed separately and can come from different entries. For
				// example, 0.5:64 and 1.0:16 give 1.0 and 64.
				if (!any || s > strength) strength = s;
				if (!any || r > range) range = r;
				any = true;
			} catch (NumberFormatException ignored) {
			}
		}
		if (!any) return null;
		// Regular mode ignores the gate and the range.
		if (HomebrewClientConfig.darkvisionRegular()) return new State(1f, 0, 1f, true);
		// A gate that has faded to near zero counts as off.
		if (gate <= 0.001f) return null;
		return new State(strength, range, gate, false);
	}

	/**
	 * Brighten a 16x16 light-map texture (ABGR): each cell is stretched so its brightest
	 * channel reaches 1.0. Cells whose brightest channel is at most 0.02 are not stretched.
	 * {@code strength} blends between identity (0) and the full stretch (1);
	 * {@code regular} skips the desaturation.
	 */
	public static void process(NativeImage pixels, float strength, boolean regular) {
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				int abgr = pixels.getPixelRGBA(x, y);
				// The int is ABGR, so red is the low byte.
				float r = (abgr & 0xFF) / 255f;
				float g = ((abgr >> 8) & 0xFF) / 255f;
				float b = ((abgr >> 16) & 0xFF) / 255f;

				float max = Math.max(r, Math.max(g, b));
				// Full-bright cells are left as they are.
				if (max >= 0.999f) continue;

				if (!regular) {
					// Darker cells lose chroma in proportion to how dark they are.
					float desaturate = DESATURATE_MAX * Math.max(0f, Math.min(1f, 1f - max / DESATURATE_BELOW));
					if (desaturate > 0f) {
						float luma = 0.299f * r + 0.587f * g + 0.114f * b;
						r += (luma - r) * desaturate;
						g += (luma - g) * desaturate;
						b += (luma - b) * desaturate;
						// The brightest channel is recomputed because the stretch must use the
						// desaturated values.
						max = Math.max(r, Math.max(g, b));
					}
				}

				// Stretch so the brightest channel hits 1.0; lit cells only.
				float scale = max > 0.02f ? 1f / max : 1f;
				r += (Math.min(1f, r * scale) - r) * strength;
				g += (Math.min(1f, g * scale) - g) * strength;
				b += (Math.min(1f, b * scale) - b) * strength;

				int ri = Math.round(Math.max(0f, Math.min(1f, r)) * 255);
				int gi = Math.round(Math.max(0f, Math.min(1f, g)) * 255);
				int bi = Math.round(Math.max(0f, Math.min(1f, b)) * 255);
				// Alpha is always written fully opaque.
				pixels.setPixelRGBA(x, y, 0xFF000000 | (bi << 16) | (gi << 8) | ri);
			}
		}
	}
}
