// Stand-in for Minecraft (not served by any registry here): a player's 36 inventory slots; the selected
// one is the main hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;

    private final ItemStack[] items = new ItemStack[SIZE];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() {
        return SIZE;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /** Moves the stack in, onto matching stacks first, then into empty slots; true when all of it fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack held = items[i];
            if (!held.m_41619_() && ItemStack.isSameItemSameTags(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack placed = stack.m_41777_();
                placed.setCount(moved);
                items[i] = placed;
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }
}
