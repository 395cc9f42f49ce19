// Stand-in for Minecraft's Block: a registered block with one state (collision, light blocking, fluid).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    private final BlockState defaultState;

    /** Host: whether it blocks motion, how much light it stops (0-15), the fluid it holds. */
    public Block(final boolean blocksMotion, final int lightBlock, final Fluid fluid) {
        this.defaultState = new BlockState(this, blocksMotion, lightBlock, fluid.defaultFluidState());
    }

    public Block(final boolean blocksMotion, final int lightBlock) {
        this(blocksMotion, lightBlock, Fluids.EMPTY);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
