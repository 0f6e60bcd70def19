// Stand-in for Minecraft (not served by any registry here): a player's click with an item on a block.
// The clicked position stands for the spot beside the clicked face, where a placed block goes.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos clickedPos;

    public UseOnContext(Player player, InteractionHand hand, BlockPos clickedPos) {
        this.player = player;
        this.hand = hand;
        this.clickedPos = clickedPos;
    }

    public Level getLevel() {
        return player.m_9236_();
    }

    public Player getPlayer() {
        return player;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }

    public ItemStack getItemInHand() {
        return player.m_21120_(hand);
    }
}
