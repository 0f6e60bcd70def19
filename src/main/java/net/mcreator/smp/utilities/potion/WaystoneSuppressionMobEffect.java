/*
 * Defines a beneficial, non-instant mob effect that changes nothing by itself: m_6584_ returns
 * true on every tick, yet the m_6742_ tick handler it enables has an empty body.
 */
package net.mcreator.smp.utilities.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class WaystoneSuppressionMobEffect extends MobEffect {
    public WaystoneSuppressionMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 11417557);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // every tick
    }

    /**
     * Nothing is applied here, so per-tick calls have no visible result.
     */
    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        // No periodic behavior here
    }

    @Override
    public boolean m_8093_() {
        return false; // not an instant effect
    }
}
