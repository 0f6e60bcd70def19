// Stand-in for Minecraft (not served by any registry here): fills the registries with the vanilla
// entries before any mod loads.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
    }
}
