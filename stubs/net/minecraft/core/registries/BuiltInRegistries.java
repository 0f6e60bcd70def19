// Stand-in for Minecraft (not served by any registry here): the game's registries, in the order Forge
// fires their registration (blocks before items).
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /** BLOCK */
    public static final MappedRegistry<Block> f_256975_ = new MappedRegistry<>(Registries.BLOCK);
    /** ITEM */
    public static final MappedRegistry<Item> f_257033_ = new MappedRegistry<>(Registries.ITEM);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final MappedRegistry<Potion> POTION = new MappedRegistry<>(Registries.POTION);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new MappedRegistry<>(Registries.f_279569_);

    public static final List<MappedRegistry<?>> ALL = List.of(f_256975_, f_257033_, MOB_EFFECT, POTION, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }
}
