// Stand-in for NeoForge's AttachmentHolder: attachments kept in a map, created on first use.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public final boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        T data = (T) attachments.get(type);
        if (data == null) {
            data = type.create(this);
            attachments.put(type, data);
        }
        return data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T setData(AttachmentType<T> type, T data) {
        // A null value is stored as given, whereas NeoForge's setData rejects null.
        return (T) attachments.put(type, data);
    }
}
