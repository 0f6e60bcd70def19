package net.mcreator.smp.utilities.potion;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The constructor's modifier and the per-tick modifier share one UUID, so each replaces the other
 * instead of stacking.
 */
public class ImbalanceMobEffect extends MobEffect {

    // Unique UUID used to identify and manage the knockback resistance attribute modifier
    private static final UUID KNOCKBACK_RESISTANCE_UUID =
        UUID.fromString("a3b4c5d6-e7f8-1234-abcd-ef0123456789");

    public ImbalanceMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -12760997); // Marks this effect as beneficial and gives it a color

        // Registers a modifier that lowers knockback resistance by 1.0 per level
        this.m_19472_(
            Attributes.f_22278_, // KNOCKBACK_RESISTANCE attribute
            KNOCKBACK_RESISTANCE_UUID.toString(), // Unique UUID of the modifier
            -1.0D, // Reduction per level
            AttributeModifier.Operation.ADDITION // Operation type
        );
    }

    /**
     * Runs on every tick and rewrites the modifier each time. For example, amplifier 2 gives an
     * amount of -3.0.
     */
    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        // Calculate how much knockback resistance to remove based on the amplifier level
        double totalKnockbackResistanceReduction = -(amplifier + 1.0D); // Amplifier 0 -> -1.0

        AttributeInstance instance = livingEntity.m_21051_(Attributes.f_22278_);
        // An entity without this attribute gets no modifier.
        if (instance != null) {
            // Remove existing modifier to prevent stacking
            instance.m_22120_(KNOCKBACK_RESISTANCE_UUID);

            // Add the knockback resistance reduction modifier
            instance.m_22118_(new AttributeModifier(
                KNOCKBACK_RESISTANCE_UUID,
                "Imbalance knockback reduction", // Name of the modifier
                totalKnockbackResistanceReduction, // Amount to apply
                AttributeModifier.Operation.ADDITION // Operation type
            ));
        }
    }

    @Override
    public void m_6386_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        // The superclass handling runs first. The removal below then clears the modifier by the
        // shared UUID so none is left behind.
        super.m_6386_(livingEntity, attributeMap, amplifier);

        AttributeInstance instance = livingEntity.m_21051_(Attributes.f_22278_);
        if (instance != null) {
            instance.m_22120_(KNOCKBACK_RESISTANCE_UUID); // Remove the knockback modifier
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // Apply the effect tick every tick
    }
}
