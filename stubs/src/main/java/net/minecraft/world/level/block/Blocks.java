// Stand-in for Minecraft's Blocks: the blocks the mod and the host's data name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * Only these blocks are registered in this stub, each with one fixed state, whereas Minecraft
     * registers every block with its full set of states.
     */
    public static final Block AIR = register("air", new Block(false, 0));
    public static final Block STONE = register("stone", new Block(true, 15));
    public static final Block DIRT = register("dirt", new Block(true, 15));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(true, 15));
    public static final Block SAND = register("sand", new Block(true, 15));
    public static final Block GRAVEL = register("gravel", new Block(true, 15));
    public static final Block CLAY = register("clay", new Block(true, 15));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(true, 15));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(true, 15));
    public static final Block FIRE = register("fire", new Block(false, 0));
    public static final Block CAMPFIRE = register("campfire", new Block(true, 0));
    public static final Block LAVA = register("lava", new Block(false, 1, Fluids.LAVA));
    public static final Block WATER = register("water", new Block(false, 1, Fluids.WATER));
    public static final Block POWDER_SNOW = register("powder_snow", new PowderSnowBlock());
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(true, 1));
    public static final Block GLASS = register("glass", new Block(true, 0));

    private Blocks() {
    }

    private static Block register(final String name, final Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
