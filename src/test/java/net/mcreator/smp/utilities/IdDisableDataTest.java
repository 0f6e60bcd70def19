/*
 * Checks that /idcontrol changes persist. Alice's five commands must show up at once, with no
 * restart, in the three .dat files under serverconfig/smp_utilities. A later start on the same
 * world must then list them again through /idcontrol list and allowlist check.
 */
package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdDisableDataTest {
	@TempDir
	Path world;
	@TempDir
	Path otherWorld;

	@Test
	void changesAreWrittenAtOnceAndReadBackAtTheNextStart() throws IOException {
		StandInServer host = StandInServer.start(world, "Alice", "Bob");
		String bob = host.player("Bob").m_20148_().toString();
		for (String command : new String[] {"disable item smp_utilities:realm_coin", "disable mod minecraft",
				"global enable item minecraft:netherite_ingot", "allow Bob item smp_utilities:ban_sword", "allow Bob all"}) {
			host.runCommand(host.player("Alice"), "/idcontrol " + command);
		}
		Path folder = world.resolve("serverconfig/smp_utilities");
		String config = Files.readString(folder.resolve("id_control_config.dat"));
		// Each entry sits directly under its header, one per line, with an ITEM: or MOD: prefix,
		// and the failing text is shown as the message.
		assertTrue(config.contains("[DISABLED_ITEMS]\nITEM:smp_utilities:realm_coin\n") && config.contains("[DISABLED_MODS]\nMOD:minecraft\n"), config);
		assertTrue(Files.readString(folder.resolve("id_control_exceptions.dat")).contains("[EXCEPTION_ITEMS]\nEXCEPTION:minecraft:netherite_ingot\n"));
		String whitelist = Files.readString(folder.resolve("id_control_whitelist.dat"));
		assertTrue(whitelist.contains("ALL_MODS|" + bob + "\n") && whitelist.contains(bob + "|smp_utilities:ban_sword|true\n"), whitelist);

		// A start on a different world lists nothing, so what the restart below shows must come
		// from the files of world and not from state kept in memory between starts.
		assertEquals("§aNo disabled content.", run(StandInServer.start(otherWorld, "Alice"), "/idcontrol list"));
		host = StandInServer.start(world, "Alice", "Bob");
		// Expected order: mods, items, global exceptions, then Bob's allowances with ALL MODS
		// ahead of the item; the two feedbacks are joined with a newline.
		assertEquals("§6Disabled mods:\n§e• minecraft\n§6Disabled items:\n§e• smp_utilities:realm_coin\n"
				+ "§6Global exceptions (items enabled despite disabled mod):\n§a• minecraft:netherite_ingot\n"
				+ "§6Allowed items for §eBob§6:\n§d• ALL MODS (all mods allowed)\n§e• smp_utilities:ban_sword",
				run(host, "/idcontrol list") + "\n" + run(host, "/idcontrol allowlist check Bob"));
	}

	private static String run(StandInServer host, String command) {
		return CommandRun.feedback(host, host.player("Alice"), command);
	}
}
