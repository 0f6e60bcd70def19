// Stand-in for Forge (not served by any registry here): Forge's view of a game registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The value under the id, or null when nothing is registered under it. */
    V getValue(ResourceLocation id);

    ResourceKey<? extends Registry<V>> getRegistryKey();
}
