// Stand-in for Minecraft's BakedModel: an opaque baked model (the stand-in bakes no geometry).
package net.minecraft.client.resources.model;

public interface BakedModel {
}
