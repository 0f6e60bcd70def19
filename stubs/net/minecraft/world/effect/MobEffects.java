// Stand-in for Minecraft (not served by any registry here): the vanilla effects the mod names.
package net.minecraft.world.effect;

public final class MobEffects {
    /** MOVEMENT_SLOWDOWN (slowness) */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81);

    private MobEffects() {
    }
}
