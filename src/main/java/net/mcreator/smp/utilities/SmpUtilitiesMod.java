package net.mcreator.smp.utilities;

import net.mcreator.smp.utilities.init.SmpUtilitiesModBlocks;
import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.mcreator.smp.utilities.init.SmpUtilitiesModMobEffects;
import net.mcreator.smp.utilities.init.SmpUtilitiesModPotions;
import net.mcreator.smp.utilities.init.SmpUtilitiesModTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("smp_utilities")
public class SmpUtilitiesMod {
	public SmpUtilitiesMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		SmpUtilitiesModBlocks.REGISTRY.register(bus);
		SmpUtilitiesModItems.REGISTRY.register(bus);
		SmpUtilitiesModTabs.REGISTRY.register(bus);
		SmpUtilitiesModMobEffects.REGISTRY.register(bus);
		SmpUtilitiesModPotions.REGISTRY.register(bus);
	}
}
