// Stand-in for Minecraft (not served by any registry here): the behaviour a block is built with.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    /** getLightBlock: how much light the block takes away, 0 (none) to 15 (all) */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }

    public static class Properties {
        private MapColor mapColor = MapColor.NONE;

        public static Properties of() {
            return new Properties();
        }

        /** copy: the same settings as the given block's */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.mapColor = block.properties.mapColor;
            return copy;
        }

        /** mapColor */
        public Properties m_284180_(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }
    }
}
