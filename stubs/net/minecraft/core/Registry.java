// Stand-in for Minecraft (not served by any registry here): a registry of game objects by id.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** getKey: null for a value that is not registered */
    ResourceLocation m_7981_(T value);
}
