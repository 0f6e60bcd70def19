// Stand-in for Minecraft (not served by any registry here): reads enchantments off item stacks.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getItemEnchantmentLevel: 0 when the stack lacks the enchantment */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.m_41619_() ? 0 : stack.getEnchantmentLevel(enchantment);
    }
}
