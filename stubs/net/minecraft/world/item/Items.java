// Stand-in for Minecraft (not served by any registry here): the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));

    public static final Item SNOWBALL = register("snowball", new SnowballItem(new Item.Properties().m_41487_(16)));

    private Items() {
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), item);
    }
}
