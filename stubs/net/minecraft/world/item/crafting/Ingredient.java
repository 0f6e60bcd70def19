// Stand-in for Minecraft (not served by any registry here): the items that a recipe or repair accepts.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /** of(): accepts nothing */
    public static Ingredient m_151265_() {
        return f_43901_;
    }

    /** of(items) */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::m_5456_).toList());
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean test(ItemStack stack) {
        return !stack.m_41619_() && items.contains(stack.m_41720_());
    }
}
