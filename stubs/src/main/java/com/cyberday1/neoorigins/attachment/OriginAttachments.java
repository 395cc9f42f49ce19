// Stand-in for NeoOrigins' OriginAttachments: the player attachment holding the chosen origins.
package com.cyberday1.neoorigins.attachment;

import net.neoforged.neoforge.attachment.AttachmentType;

public final class OriginAttachments {
    private static final AttachmentType<PlayerOriginData> ORIGIN_DATA =
            AttachmentType.builder(holder -> new PlayerOriginData(holder)).build();

    private OriginAttachments() {
    }

    public static AttachmentType<PlayerOriginData> originData() {
        return ORIGIN_DATA;
    }
}
