// Stand-in for Minecraft (not served by any registry here): the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock",
            new Block(BlockBehaviour.Properties.of().m_284180_(MapColor.f_283750_)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
    }
}
