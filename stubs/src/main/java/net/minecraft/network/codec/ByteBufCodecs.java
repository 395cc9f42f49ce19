// Stand-in for Minecraft's ByteBufCodecs: the stream codecs of booleans, VarInts, UTF-8 strings and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {

    StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(final ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(final ByteBuf buffer, final Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    /** 7 bits per byte, low group first; the high bit marks that more bytes follow (at most 5). */
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(final ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                final byte b = buffer.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalStateException("VarInt too big");
        }

        @Override
        public void encode(final ByteBuf buffer, final Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buffer.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buffer.writeByte(v);
        }
    };

    /** The UTF-8 byte length as a VarInt, then the bytes. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(final ByteBuf buffer) {
            // There is no length cap. Vanilla's STRING_UTF8 throws on strings over 32767
            // characters, in both encode and decode, while here any length passes.
            final int length = VAR_INT.decode(buffer);
            final String text = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
            buffer.skipBytes(length);
            return text;
        }

        @Override
        public void encode(final ByteBuf buffer, final String value) {
            final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    /** The size as a VarInt, then each element. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> new StreamCodec<>() {
            @Override
            public List<V> decode(final B buffer) {
                final int size = VAR_INT.decode(buffer);
                final List<V> values = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    values.add(element.decode(buffer));
                }
                return values;
            }

            @Override
            public void encode(final B buffer, final List<V> value) {
                VAR_INT.encode(buffer, value.size());
                for (final V v : value) {
                    element.encode(buffer, v);
                }
            }
        };
    }
}
