/*
 * A sword item whose tier is an anonymous Tier returning fixed constants, including
 * Integer.MAX_VALUE and 99999.0f, built with a zero attack bonus and a -2.4f speed value.
 * isDamageable returns false for every stack, and m_7579_ calls m_6074_ on the hit target when the
 * target's level has f_46443_ unset, then reports true.
 */
package net.mcreator.smp.utilities.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public class AbsurdDamageSwordItem extends SwordItem {
    
    public AbsurdDamageSwordItem() {
        super(new Tier() {
            public int m_6609_() {
                return Integer.MAX_VALUE; // Unbreakable
            }

            public float m_6624_() {
                return 4.0f;
            }

            public float m_6631_() {
                return 99999.0f; // Absurd base damage
            }

            public int m_6604_() {
                return 4; // Netherite level harvest
            }

            public int m_6601_() {
                return 100; // Extremely high enchantability
            }

            public Ingredient m_6282_() {
                return Ingredient.f_43901_; // No repair materials
            }
        }, 0, -2.4f, new Item.Properties().m_41486_().m_41487_(1));
    }
    
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false; // Never damages
    }
    
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The m_6074_ call is skipped when the target's level has f_46443_ set; the method returns
        // true in both cases.
        if (!target.m_9236_().f_46443_) {
            // Instantly kill any entity hit
            target.m_6074_();
        }
        return true;
    }
}
