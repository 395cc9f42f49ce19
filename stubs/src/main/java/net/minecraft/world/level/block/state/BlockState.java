// Stand-in for Minecraft's BlockState: a block's state and the properties the mod reads.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final boolean blocksMotion;
    private final int lightBlock;
    private final FluidState fluidState;

    public BlockState(final Block block, final boolean blocksMotion, final int lightBlock, final FluidState fluidState) {
        this.block = block;
        this.blocksMotion = blocksMotion;
        this.lightBlock = lightBlock;
        this.fluidState = fluidState;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        // Only Blocks.AIR counts as air in this stub, whereas Minecraft also treats cave air and
        // void air as air.
        return block == Blocks.AIR;
    }

    public boolean is(final Block other) {
        return block == other;
    }

    public boolean is(final TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block).is(tag);
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public int getLightBlock(final BlockGetter level, final BlockPos pos) {
        return lightBlock;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
