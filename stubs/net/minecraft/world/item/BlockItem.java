// Stand-in for Minecraft (not served by any registry here): the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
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

    /** useOn: places the block on a free spot and uses one item of the stack */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.getLevel();
        if (!level.m_8055_(context.getClickedPos()).isAir()) {
            return InteractionResult.FAIL;
        }
        level.setBlock(context.getClickedPos(), block.defaultBlockState());
        context.getItemInHand().m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
