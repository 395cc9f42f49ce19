/*
 * Builds the client config spec once in a static block, with two sections, cosmetics and
 * darkvision, each a set of boolean options with in-game comments. Value handles stay private and
 * are read through static getters; only the built SPEC is public. Every cosmetic getter ANDs its
 * own option with the master switch, while the two Darkvision getters return their raw values.
 */
package com.dorvanix.homebreworigins.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side config. Racial cosmetics are purely visual, so with these
 * switches a player who runs another mod to draw their own version
 * can turn the built-in layers off without touching any racial power.
 * Also holds the client-side Darkvision display options.
 */
public final class HomebrewClientConfig {

    public static final ModConfigSpec SPEC;

    /**
     * Master switch: when false, every cosmetic getter returns false whatever its own option says.
     */
    private static final ModConfigSpec.BooleanValue RENDER_RACIAL_FEATURES;
    private static final ModConfigSpec.BooleanValue ELF_EARS;
    private static final ModConfigSpec.BooleanValue GOBLIN_EARS;
    private static final ModConfigSpec.BooleanValue ORC_TUSKS;
    private static final ModConfigSpec.BooleanValue TRITON_FINS;
    private static final ModConfigSpec.BooleanValue HORNS;

    private static final ModConfigSpec.BooleanValue DARKVISION_FOG;
    private static final ModConfigSpec.BooleanValue DARKVISION_REGULAR;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push opens the cosmetics section, so each define until the matching pop is stored under
        // it, for example cosmetics.elf_ears.
        builder.comment(
                "Racial cosmetics drawn on players, such as elf ears and triton fins.",
                "These only change what YOU see. Other players, and the powers of each race, are not affected.",
                "Turn them off if you use another mod (for example Figura) to draw your own ears, horns or fins."
        ).push("cosmetics");

        RENDER_RACIAL_FEATURES = builder
                .comment("Master switch. Set to false to hide every racial cosmetic below on every player.")
                .define("render_racial_features", true);

        ELF_EARS = builder
                .comment("Pointed ears on Drow, Wood Elves and High Elves.")
                .define("elf_ears", true);

        GOBLIN_EARS = builder
                .comment("Large ears on Goblins.")
                .define("goblin_ears", true);

        ORC_TUSKS = builder
                .comment("Tusks on Orcs.")
                .define("orc_tusks", true);

        TRITON_FINS = builder
                .comment("Fins on Tritons.")
                .define("triton_fins", true);

        HORNS = builder
                .comment("Horns on Dragonborn and Tieflings.")
                .define("horns", true);

        // Closes the cosmetics section so the Darkvision options are not nested inside it.
        builder.pop();

        builder.comment(
                "How Darkvision looks on your screen when you turn it on with the night vision key.",
                "These only change what YOU see. The powers of each race are not affected."
        ).push("darkvision");

        DARKVISION_REGULAR = builder
                .comment(
                        "Make Darkvision work exactly like the normal Night Vision effect.",
                        "Full brightness everywhere, with no fog, no gray tint and no indoor-only rule.",
                        "Set to false for the original Darkvision look: a grayer view that only works indoors and underground."
                )
                .define("regular_night_vision", true);

        // darkvisionFog returns this value even when regular_night_vision is true, so callers must
        // check darkvisionRegular to honor the only-used-when-false rule.
        DARKVISION_FOG = builder
                .comment(
                        "Short-range fog for the original Darkvision look, indoors and underground.",
                        "Only used when regular_night_vision is false. Set to true to turn the fog on."
                )
                .define("fog", false);

        builder.pop();

        // Built only after both sections are popped, so the spec holds the complete two-section
        // layout.
        SPEC = builder.build();
    }

    /**
     * Only static getters are exposed; no instances are made.
     */
    private HomebrewClientConfig() {}

    /**
     * With the master switch false and elf_ears true this returns false; both must be true for the
     * ears to draw.
     */
    public static boolean elfEars() {
        return RENDER_RACIAL_FEATURES.get() && ELF_EARS.get();
    }

    public static boolean goblinEars() {
        return RENDER_RACIAL_FEATURES.get() && GOBLIN_EARS.get();
    }

    public static boolean orcTusks() {
        return RENDER_RACIAL_FEATURES.get() && ORC_TUSKS.get();
    }

    public static boolean tritonFins() {
        return RENDER_RACIAL_FEATURES.get() && TRITON_FINS.get();
    }

    public static boolean horns() {
        return RENDER_RACIAL_FEATURES.get() && HORNS.get();
    }

    /**
     * Not gated by the master cosmetics switch, unlike the cosmetic getters.
     */
    public static boolean darkvisionFog() {
        return DARKVISION_FOG.get();
    }

    public static boolean darkvisionRegular() {
        return DARKVISION_REGULAR.get();
    }
}
