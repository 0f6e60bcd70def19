// Stand-in for Minecraft (not served by any registry here): a block in a given state; blocks here have
// one state each.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    public boolean isAir() {
        return block.isAir();
    }
}
