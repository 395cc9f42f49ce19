// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer payload codecs read and write.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {

    public RegistryFriendlyByteBuf(final ByteBuf source) {
        super(source);
    }
}
