// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf wrapper.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

public class FriendlyByteBuf extends WrappedByteBuf {

    public FriendlyByteBuf(final ByteBuf source) {
        super(source);
    }
}
