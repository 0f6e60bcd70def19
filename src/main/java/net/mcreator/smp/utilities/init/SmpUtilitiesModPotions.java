/*
 * Declares two potions under smp_utilities, each holding one instance of the matching mod effect.
 */
package net.mcreator.smp.utilities.init;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SmpUtilitiesModPotions {
	public static final DeferredRegister<Potion> REGISTRY = DeferredRegister.create(ForgeRegistries.POTIONS, "smp_utilities");
	/**
	 * The instance takes the effect, then the duration in ticks, the amplifier, ambient false and
	 * visible true: 3400 ticks at 20 per second is 170 seconds at level I.
	 */
	public static final RegistryObject<Potion> WAYSTONE_SUPPRESSION_P = REGISTRY.register("waystone_suppression_p",
			() -> new Potion(new MobEffectInstance(SmpUtilitiesModMobEffects.WAYSTONE_SUPPRESSION.get(), 3400, 0, false, true)));
	/**
	 * 6000 ticks is five minutes, and amplifier 4 means level V, since levels count from 0.
	 */
	public static final RegistryObject<Potion> IMBALANCE_P = REGISTRY.register("imbalance_p",
			() -> new Potion(new MobEffectInstance(SmpUtilitiesModMobEffects.IMBALANCE.get(), 6000, 4, false, true)));
}
