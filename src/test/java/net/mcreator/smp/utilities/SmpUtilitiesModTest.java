package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.mcreator.smp.utilities.init.SmpUtilitiesModTabs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmpUtilitiesModTest {
	@TempDir
	Path world;

	@Test
	void bootRegistersTheModsEntriesAndTab() {
		StandInServer.start(world, "Alice");

		assertEquals(List.of("smp_utilities:absurd_damage_sword", "smp_utilities:ban_sword", "smp_utilities:chapolin_colorados_sledgehammer",
				"smp_utilities:little_poop", "smp_utilities:lore_ticket", "smp_utilities:mind_wrench", "smp_utilities:realm_coin",
				"smp_utilities:rename_ticket", "smp_utilities:security_block"), modIds(BuiltInRegistries.f_257033_.m_6566_()));
		assertEquals(List.of("smp_utilities:security_block"), modIds(BuiltInRegistries.f_256975_.m_6566_()));
		assertEquals(List.of("smp_utilities:imbalance", "smp_utilities:waystone_suppression"), modIds(BuiltInRegistries.MOB_EFFECT.m_6566_()));
		assertEquals(List.of("smp_utilities:imbalance_p", "smp_utilities:waystone_suppression_p"), modIds(BuiltInRegistries.POTION.m_6566_()));
		assertEquals(List.of("smp_utilities:smp_utilities"), modIds(BuiltInRegistries.CREATIVE_MODE_TAB.m_6566_()));

		CreativeModeTab tab = SmpUtilitiesModTabs.SMP_UTILITIES.get();
		List<String> entries = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream()
				.map(stack -> BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_()).collect(Collectors.toList());
		assertEquals(List.of("chapolin_colorados_sledgehammer", "mind_wrench", "absurd_damage_sword", "ban_sword", "realm_coin",
				"security_block", "rename_ticket", "lore_ticket", "little_poop"), entries);
		assertEquals("security_block", BuiltInRegistries.f_257033_.m_7981_(tab.getIconItem().m_41720_()).m_135815_());
	}

	private static List<String> modIds(Set<ResourceLocation> ids) {
		return ids.stream().filter(id -> id.m_135827_().equals("smp_utilities")).map(Object::toString).sorted().collect(Collectors.toList());
	}
}
