/*
 * Mod entry point for smp_utilities: the constructor hands each of the five REGISTRY objects
 * (blocks, items, tabs, mob effects, potions) to the mod event bus. Then, only when Curios is
 * loaded, it adds three CurioChangeEvent listeners to the game event bus.
 */
package net.mcreator.smp.utilities;

import net.mcreator.smp.utilities.init.SmpUtilitiesModBlocks;
import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.mcreator.smp.utilities.init.SmpUtilitiesModMobEffects;
import net.mcreator.smp.utilities.init.SmpUtilitiesModPotions;
import net.mcreator.smp.utilities.init.SmpUtilitiesModTabs;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

@Mod("smp_utilities")
public class SmpUtilitiesMod {
	public SmpUtilitiesMod() {
		// The registries attach to the mod loading bus, while the Curios listeners below go on
		// MinecraftForge.EVENT_BUS, the game event bus.
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		SmpUtilitiesModBlocks.REGISTRY.register(bus);
		SmpUtilitiesModItems.REGISTRY.register(bus);
		SmpUtilitiesModTabs.REGISTRY.register(bus);
		SmpUtilitiesModMobEffects.REGISTRY.register(bus);
		SmpUtilitiesModPotions.REGISTRY.register(bus);
		// The Curios listeners are added only with Curios installed: without it their event type cannot load.
		if (ModList.get().isLoaded("curios")) {
			// HIGHEST makes these run ahead of listeners of normal priority, and false means they
			// are not called for an event another listener has already cancelled.
			MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, CurioChangeEvent.class, IdBanFunction::onCurioEquip);
			MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, CurioChangeEvent.class, IdLockFunction::onCurioEquip);
			MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, CurioChangeEvent.class, WaystoneSuppressionHandler::onCurioEquip);
		}
	}
}
