// Stand-in for NeoForge's AttachmentType: a data attachment kind with its default value factory.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

public final class AttachmentType<T> {
    private final Function<IAttachmentHolder, T> factory;

    private AttachmentType(Function<IAttachmentHolder, T> factory) {
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(holder -> defaultValue.get());
    }

    public static <T> Builder<T> builder(Function<IAttachmentHolder, T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    T create(IAttachmentHolder holder) {
        return factory.apply(holder);
    }

    /**
     * Only the default factory is kept, with no serializer or copy-on-death option, so attachments
     * are never saved.
     */
    public static final class Builder<T> {
        private final Function<IAttachmentHolder, T> factory;

        private Builder(Function<IAttachmentHolder, T> factory) {
            this.factory = factory;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(factory);
        }
    }
}
