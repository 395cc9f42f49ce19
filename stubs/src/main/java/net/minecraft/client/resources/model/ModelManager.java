// Stand-in for Minecraft's ModelManager: answers registered models, and the missing model for any other id.
package net.minecraft.client.resources.model;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Set<ModelResourceLocation> additional = new LinkedHashSet<>();
    private final BakedModel missing = new Model(
            new ModelResourceLocation(ResourceLocation.withDefaultNamespace("builtin/missing"), "missing"));

    public BakedModel getModel(final ModelResourceLocation location) {
        return additional.contains(location) ? new Model(location) : missing;
    }

    public BakedModel getMissingModel() {
        return missing;
    }

    /** Host: the live set of additional models; pass it to ModelEvent.RegisterAdditional as the sink. */
    public Set<ModelResourceLocation> additionalModels() {
        return additional;
    }

    /** Host: a baked model known only by its location (equal by location). */
    public record Model(ModelResourceLocation location) implements BakedModel {
    }
}
