// Stand-in for NeoForge's EntityRenderersEvent: mod-bus events about entity renderers.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected EntityRenderersEvent() {
    }

    /** Lets mods add layers to the player renderers, one per skin model. */
    public static class AddLayers extends EntityRenderersEvent {
        /**
         * Only player renderers by skin are kept here. NeoForge's AddLayers also gives renderers
         * by entity type, the entity models and the renderer context.
         */
        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins;

        public AddLayers(final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins) {
            this.skins = skins;
        }

        public Set<PlayerSkin.Model> getSkins() {
            return skins.keySet();
        }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(final PlayerSkin.Model model) {
            return (R) skins.get(model);
        }
    }
}
