// Stand-in for the Curios API (not served by any registry here): a fixed number of curio slots of one
// kind, each holding a stack.
package top.theillusivec4.curios.api.type.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class CurioStacksHandler implements ICurioStacksHandler, IDynamicStackHandler {
    private final ItemStack[] stacks;

    public CurioStacksHandler(int slots) {
        stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return this;
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }
}
