/*
 * The two tracked conditions, each with a string id used for command input and immunity keys, and
 * a mapping to its effect holder.
 */
package com.dorvanix.homebreworigins.condition;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;

public enum ConditionKind {
    STUNNED("stunned"),
    CHARMED("charmed");

    private final String id;

    ConditionKind(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public Holder<MobEffect> effect() {
        return this == STUNNED ? HomebrewEffects.STUNNED : HomebrewEffects.CHARMED;
    }

    public static ConditionKind byId(String id) {
        for (ConditionKind kind : values()) {
            if (kind.id.equals(id)) return kind;
        }
        // Unknown ids return null, which HomebrewCommand turns into an error.
        return null;
    }
}
