/*
 * Declares the mod's mob effect register under smp_utilities with two effects,
 * waystone_suppression and imbalance, whose objects are made by their suppliers at registration
 * time.
 */
package net.mcreator.smp.utilities.init;

import net.mcreator.smp.utilities.potion.ImbalanceMobEffect;
import net.mcreator.smp.utilities.potion.WaystoneSuppressionMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SmpUtilitiesModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "smp_utilities");
	/**
	 * SmpUtilitiesModPotions reads both entries through get(), so the potions bind to the effects
	 * registered here.
	 */
	public static final RegistryObject<MobEffect> WAYSTONE_SUPPRESSION = REGISTRY.register("waystone_suppression", () -> new WaystoneSuppressionMobEffect());
	public static final RegistryObject<MobEffect> IMBALANCE = REGISTRY.register("imbalance", () -> new ImbalanceMobEffect());
}
