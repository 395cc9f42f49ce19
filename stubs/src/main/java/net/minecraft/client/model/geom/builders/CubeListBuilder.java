// Stand-in for Minecraft's CubeListBuilder: collects boxes with texture offsets and mirroring.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/**
 * Records boxes, each stamped with the texture offset and mirror flag set before its addBox call.
 */
public class CubeListBuilder {
    private final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(final int u, final int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(final boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(final float x, final float y, final float z,
                                  final float width, final float height, final float depth) {
        boxes.add(new Box(x, y, z, width, height, depth, u, v, mirror));
        return this;
    }

    List<Box> boxes() {
        return boxes;
    }

    record Box(float x, float y, float z, float width, float height, float depth, int u, int v, boolean mirror) {
    }
}
