// Stand-in for Minecraft (not served by any registry here): the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        block.setItem(this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }
}
