// Stand-in for Minecraft (not served by any registry here): a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    /** Set by the BlockItem that places this block. */
    public void setItem(Item item) {
        this.item = item;
    }

    /** asItem: the item that places this block, or air */
    @Override
    public Item m_5456_() {
        return item != null ? item : Items.AIR;
    }
}
