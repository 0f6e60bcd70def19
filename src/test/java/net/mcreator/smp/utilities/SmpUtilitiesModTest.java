/*
 * Boot tests for the mod. One checks what a server start puts in the registries and the creative
 * tab. The other reloads the test host and the mod from a copy of the compiled classes, with every
 * top.theillusivec4 class refused, and runs a command and a tick that way.
 */
package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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

		// modIds sorts its result, so these lists are alphabetical; the first holds nine ids,
		// security_block among them.
		assertEquals(List.of("smp_utilities:absurd_damage_sword", "smp_utilities:ban_sword", "smp_utilities:chapolin_colorados_sledgehammer",
				"smp_utilities:little_poop", "smp_utilities:lore_ticket", "smp_utilities:mind_wrench", "smp_utilities:realm_coin",
				"smp_utilities:rename_ticket", "smp_utilities:security_block"), modIds(BuiltInRegistries.f_257033_.m_6566_()));
		assertEquals(List.of("smp_utilities:security_block"), modIds(BuiltInRegistries.f_256975_.m_6566_()));
		assertEquals(List.of("smp_utilities:imbalance", "smp_utilities:waystone_suppression"), modIds(BuiltInRegistries.MOB_EFFECT.m_6566_()));
		assertEquals(List.of("smp_utilities:imbalance_p", "smp_utilities:waystone_suppression_p"), modIds(BuiltInRegistries.POTION.m_6566_()));
		assertEquals(List.of("smp_utilities:smp_utilities"), modIds(BuiltInRegistries.CREATIVE_MODE_TAB.m_6566_()));

		CreativeModeTab tab = SmpUtilitiesModTabs.SMP_UTILITIES.get();
		// The tab's entries keep their own order rather than a sorted one, so this list differs
		// from the alphabetical one above.
		List<String> entries = tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream()
				.map(stack -> BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_()).collect(Collectors.toList());
		assertEquals(List.of("chapolin_colorados_sledgehammer", "mind_wrench", "absurd_damage_sword", "ban_sword", "realm_coin",
				"security_block", "rename_ticket", "lore_ticket", "little_poop"), entries);
		assertEquals("security_block", BuiltInRegistries.f_257033_.m_7981_(tab.getIconItem().m_41720_()).m_135815_());
	}

	@Test
	void withoutCuriosTheServerStartsRunsCommandsAndTicks(@TempDir Path classes) throws Exception {
		// Loads the host and the mod afresh from a copy of their classes without Curios, as on a server without Curios.
		Path built = Path.of(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (Stream<Path> files = Files.walk(built)) {
			// Everything outside the top folder is copied in Files.walk's parent-first order, so
			// folders exist before their files; the first path is built itself, copied onto the
			// still empty classes folder, which REPLACE_EXISTING allows.
			for (Path file : files.filter(f -> !f.startsWith(built.resolve("top"))).toList()) {
				Files.copy(file, classes.resolve(built.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Child first: a class is defined from the copy when it is there and only otherwise asked
		// of the parent, so the host and mod are defined afresh rather than reused from the test's
		// own loader, where Curios is present. Any top.theillusivec4 name fails outright, the
		// parent included.
		try (URLClassLoader noCurios = new URLClassLoader(new URL[] {classes.toUri().toURL()}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Holding the per-name lock keeps two threads from defining the same class twice.
				synchronized (getClassLoadingLock(name)) {
					if (name.startsWith("top.theillusivec4.")) {
						throw new ClassNotFoundException(name);
					}
					Class<?> type = findLoadedClass(name);
					try {
						return type != null ? type : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		}) {
			Class<?> host = noCurios.loadClass(StandInServer.class.getName());
			// Reflection is needed because classes from noCurios are distinct from the ones this
			// test imports, so a cast to StandInServer would fail.
			Object server = host.getMethod("start", Path.class, String[].class).invoke(null, world, new String[] {"Alice"});
			Object alice = host.getMethod("player", String.class).invoke(server, "Alice");
			// The command must run through and return 1 with no Curios class available.
			assertEquals(1, host.getMethod("runCommand", alice.getClass(), String.class).invoke(server, alice, "/idlock disable item smp_utilities:realm_coin"));
			// The tick must finish without throwing now that no Curios class can load.
			host.getMethod("tick").invoke(server);
		}
	}

	/**
	 * Keeps only ids in the smp_utilities namespace, as strings, sorted.
	 */
	private static List<String> modIds(Set<ResourceLocation> ids) {
		return ids.stream().filter(id -> id.m_135827_().equals("smp_utilities")).map(Object::toString).sorted().collect(Collectors.toList());
	}
}
