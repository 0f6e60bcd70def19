/*
 * A tiered hammer item that, held in the main hand, supplies three attribute modifiers including a
 * knockback amount of 20, and on hit pushes the target away from the attacker once or twice. Its
 * tier is a shared static constant, and the constructor also sets Integer.MAX_VALUE on the
 * properties and epic rarity. m_7579_ first calls m_41622_ on the stack, then, when the attacker's
 * level returns false from m_5776_, computes a unit direction from attacker to target and applies
 * the pushes.
 */
package net.mcreator.smp.utilities.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.phys.Vec3;

public class ChapolinColoradosSledgehammerItem extends TieredItem {
    private static final Tier CHAPOLIN_TIER = new Tier() {
        @Override
        public int m_6609_() {
            return Integer.MAX_VALUE; // Indestructible
        }

        @Override
        public float m_6624_() {
            return 5.0f;
        }

        @Override
        public float m_6631_() {
            return 0.0f; // Base damage (overridden in attributes)
        }

        @Override
        public int m_6604_() {
            return 4; // Netherite-level block tier
        }

        @Override
        public int m_6601_() {
            return 2;
        }

        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(Items.f_42418_);
        }
    };

    /**
     * A fixed UUID gives the knockback modifier the same identity on every call to m_7167_,
     * alongside the inherited f_41374_ and f_41375_ ids used for the other two modifiers.
     */
    private static final UUID KNOCKBACK_MODIFIER_UUID = UUID.fromString("e1d6e2a7-7b1f-4d3a-9e47-9a8f5b9f3b2a");
    /**
     * Used both as the attribute modifier amount and as the base of the push factors in m_7579_:
     * 20 × 2.5 = 50 horizontally and 20 × 0.8 = 16 vertically.
     */
    private static final float INSANE_KNOCKBACK = 20.0f;

    public ChapolinColoradosSledgehammerItem() {
        super(CHAPOLIN_TIER,
               new Item.Properties()
                   .m_41503_(Integer.MAX_VALUE) // Indestructible
                   .m_41486_() // Fireproof
                   .m_41497_(Rarity.EPIC)
        );
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Every slot other than the main hand gets the inherited modifiers from TieredItem.
        if (slot == EquipmentSlot.MAINHAND) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            builder.put(Attributes.f_22281_, 
                       new AttributeModifier(f_41374_, "Weapon modifier", 0.0, AttributeModifier.Operation.ADDITION));
            builder.put(Attributes.f_22283_, 
                       new AttributeModifier(f_41375_, "Weapon modifier", -2.8F, AttributeModifier.Operation.ADDITION));
            builder.put(Attributes.f_22282_, 
                       new AttributeModifier(KNOCKBACK_MODIFIER_UUID, "Weapon modifier", INSANE_KNOCKBACK, AttributeModifier.Operation.ADDITION));
            return builder.build();
        }
        return super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
        
        // The m_41622_ call above runs on both sides; only the pushes depend on m_5776_ being
        // false.
        if (!attacker.m_9236_().m_5776_()) {
            // Calculate direction vector from attacker to target
            Vec3 direction = target.m_20182_().m_82546_(attacker.m_20182_()).m_82541_();
            
            // Apply insane knockback with slight upward component
            double knockbackFactor = INSANE_KNOCKBACK * 2.5; 
            double upwardFactor = INSANE_KNOCKBACK * 0.8;
            
            target.m_5997_(
                direction.f_82479_ * knockbackFactor,
                direction.f_82480_ * upwardFactor + 1.2,
                direction.f_82481_ * knockbackFactor
            );

            // Additional launch for airborne targets
            if (!target.m_20096_()) {
                // When m_20096_ is false, a second push follows with 70% of the horizontal factor
                // and 1.5 times the vertical term; the flat example gives (35, 1.8, 0).
                target.m_5997_(
                    direction.f_82479_ * knockbackFactor * 0.7,
                    (direction.f_82480_ * upwardFactor + 1.2) * 1.5,
                    direction.f_82481_ * knockbackFactor * 0.7
                );
            }
        }
        // Returns true whether or not the pushes ran.
        return true;
    }
}
