// Stand-in for Minecraft's Component: chat text, literal or translated from the English lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    /** The shown text: literal text, or the English text of a translation key (the key when missing). */
    @Override
    String getString();

    static MutableComponent literal(final String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(final String key) {
        return new MutableComponent(null, key);
    }
}
