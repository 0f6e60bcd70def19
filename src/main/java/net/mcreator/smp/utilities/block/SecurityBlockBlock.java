/*
 * Defines a block whose properties are built from those of Blocks.f_50752_, with the map color
 * replaced by MapColor.f_283750_, plus an override that returns 15 for any state.
 */
package net.mcreator.smp.utilities.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class SecurityBlockBlock extends Block {

    public SecurityBlockBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50752_)
                .m_284180_(MapColor.f_283750_));
    }
    /**
     * The result ignores state, world and position, so every placed instance reports the same
     * value.
     */
    @Override
    public int m_7753_(BlockState state, BlockGetter worldIn, BlockPos pos) {
        return 15; // Blocks all light passing through
    }

}
