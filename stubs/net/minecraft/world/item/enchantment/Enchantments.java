// Stand-in for Minecraft (not served by any registry here): the vanilla enchantment the mod names.
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    /** MENDING */
    public static final Enchantment f_44962_ = new Enchantment("mending");

    private Enchantments() {
    }
}
