// Stand-in for Minecraft's DimensionType: the properties of a dimension the mod reads.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
    public static final DimensionType OVERWORLD = new DimensionType(true);
}
