// Stand-in for NeoForge's ModelEvent: model loading events.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    protected ModelEvent() {
    }

    /** Collects standalone models to bake beside the block and item models. */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        private final Set<ModelResourceLocation> models;

        public RegisterAdditional(final Set<ModelResourceLocation> models) {
            this.models = models;
        }

        public void register(final ModelResourceLocation model) {
            models.add(model);
        }
    }
}
