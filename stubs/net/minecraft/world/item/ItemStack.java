// Stand-in for Minecraft and Forge (not served by any registry here): a count of one item, with its
// tag, custom name, damage and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

/**
 * The custom name, damage and enchantments are kept in fields of their own here, whereas Minecraft
 * stores them inside the stack's tag, so getTag and setTag neither show nor replace them.
 */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private Component hoverName;
    private int damage;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem: air for an empty stack */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    /** copy: the empty stack for an empty one */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        copy.hoverName = hoverName;
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        this.hoverName = name;
        return this;
    }

    public boolean hasCustomHoverName() {
        return hoverName != null;
    }

    public Component getHoverName() {
        return hoverName != null ? hoverName : Component.m_237115_(m_41720_().getDescriptionId());
    }

    public CompoundTag getTag() {
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public int getDamageValue() {
        return damage;
    }

    public int getMaxDamage() {
        return m_41720_().getMaxDamage();
    }

    public boolean isDamageableItem() {
        return !m_41619_() && item.isDamageable(this);
    }

    /**
     * hurtAndBreak: wears a damageable stack on the server side; when the damage reaches its durability,
     * onBroken runs and one item of the stack is used up.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike Minecraft, there is no skip for creative players, no Unbreaking roll and no
        // broken-item stat: each call on the server side adds the full amount.
        if (entity.m_9236_().f_46443_ || !isDamageableItem()) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    public void enchant(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag) && Objects.equals(a.hoverName, b.hoverName)
                && a.damage == b.damage && a.enchantments.equals(b.enchantments);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.getCount() == b.getCount() && isSameItemSameTags(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + m_41720_();
    }
}
