// Stand-in for Minecraft's PlayerRenderer: the renderer of one player skin model (wide or slim).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(final boolean slim) {
        super(new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(slim), 64, 64).bakeRoot(), slim));
    }
}
