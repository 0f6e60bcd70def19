/*
 * Drives the /idrestrict command as a player on a server started in a temporary world and checks
 * the chat text each subcommand sends back. The first test walks through disabling items, blocks,
 * item-blocks and mods, then global exceptions, per-player allowances, tab completion and the
 * permission check; each step relies on the state the earlier ones left. The second test reads the
 * three .dat files under serverconfig/smp_utilities and checks that a new server on the same
 * folder reports the same lists.
 */
package net.mcreator.smp.utilities.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.mcreator.smp.utilities.CommandRun;
import net.minecraftforge.server.StandInServer;

class IdBanCommandTest {
	@TempDir
	Path world;

	/** Runs "/idrestrict command" as the player and returns the lines it was sent. */
	static String run(StandInServer s, String player, String command) {
		// Adds the leading slash as a typed chat command would have; the feedback keeps its §
		// colour codes, so expected texts include them.
		return CommandRun.feedback(s, s.player(player), "/idrestrict " + command);
	}

	static List<String> suggest(StandInServer s, String typed) {
		// Completions are asked for as Alice, typed without the slash, so the result depends on
		// her permission level and on what typed already holds.
		return CommandRun.suggestions(s, s.player("Alice"), "idrestrict " + typed);
	}

	/** Each command as the operator, then a piece of what it must answer. */
	static void expect(StandInServer s, String... commandsAndAnswers) {
		// Arguments come in command/answer pairs, so the count must be even. Answers are checked
		// with contains, which lets a fragment stand for a longer message.
		for (int i = 0; i < commandsAndAnswers.length; i += 2) {
			String out = run(s, "Alice", commandsAndAnswers[i]);
			assertTrue(out.contains(commandsAndAnswers[i + 1]), commandsAndAnswers[i] + " -> " + out);
		}
	}

	@Test
	void commandEditsBansExceptionsAndAllowances() {
		StandInServer s = StandInServer.start(world, "Alice", "Bob");
		// Each repeat shows a refusal; item-block accepts the security block but refuses bedrock
		// and the realm coin. The two global enables of bedrock lift one layer each: the first
		// removes the direct block ban, and the second, with mod minecraft still disabled, adds an
		// exception. For netherite, already an exception, the second call answers with the
		// banned-mod message instead.
		expect(s, "disable item smp_utilities:realm_coin", "§aItem smp_utilities:realm_coin disabled for everyone.",
				"disable item smp_utilities:realm_coin", "§cItem smp_utilities:realm_coin was already disabled.",
				"disable item minecraft:nope", "§cInvalid item ID: minecraft:nope",
				"disable block minecraft:bedrock", "§aBlock minecraft:bedrock disabled",
				"disable item-block minecraft:bedrock", "§cItem/Block minecraft:bedrock is not a valid item and block",
				"disable item-block smp_utilities:realm_coin", "§cItem/Block smp_utilities:realm_coin is not a valid",
				"disable item-block smp_utilities:security_block", "§aItem/Block smp_utilities:security_block disabled",
				"disable mod nomod", "§cInvalid mod ID: nomod",
				"disable mod minecraft", "§aMod minecraft disabled",
				"global enable item minecraft:netherite_ingot", "§aItem minecraft:netherite_ingot enabled as exception",
				"global enable item minecraft:netherite_ingot", "§cItem minecraft:netherite_ingot is from banned mod 'minecraft'",
				"global enable block minecraft:bedrock", "§aBlock minecraft:bedrock enabled for everyone.",
				"global enable block minecraft:bedrock", "§aBlock minecraft:bedrock enabled as exception",
				"status item minecraft:netherite_ingot", "§aitem §eminecraft:netherite_ingot §ais enabled as exception",
				"status item-block smp_utilities:security_block", "§cItem/Block §esmp_utilities:security_block §cis disabled.",
				"status mod minecraft", "§cmod §eminecraft §cis disabled.",
				"enable item smp_utilities:realm_coin", "§aItem smp_utilities:realm_coin enabled for everyone.",
				"enable item smp_utilities:realm_coin", "§cItem smp_utilities:realm_coin was not disabled.");
		// The realm coin was enabled again and bedrock's ban was lifted, so neither appears. The
		// security block is listed under both items and blocks because item-block disables both,
		// and exceptions are listed separately for each kind.
		String list = run(s, "Alice", "list");
		assertEquals("§6Disabled mods:\n§e• minecraft\n§6Disabled items:\n§e• smp_utilities:security_block\n"
				+ "§6Disabled blocks:\n§e• smp_utilities:security_block\n"
				+ "§6Global item exceptions (enabled despite disabled mod):\n§a• minecraft:netherite_ingot\n"
				+ "§6Global block exceptions (enabled despite disabled mod):\n§a• minecraft:bedrock", list);
		// status without arguments must give exactly the same text as list.
		assertEquals(list, run(s, "Alice", "status"));
		// The fragment "realm" is enough to leave only the coin. disable mod offers both loaded
		// mod ids, while enable mod offers only the disabled one.
		assertEquals(List.of("smp_utilities:realm_coin"), suggest(s, "disable item realm"));
		assertEquals(List.of("minecraft", "smp_utilities"), suggest(s, "disable mod "));
		assertEquals(List.of("minecraft"), suggest(s, "enable mod "));

		// After this run Bob keeps mod minecraft, bedrock and the security block, because the coin
		// and the all-mods flag are denied again. status player and allowlist check both show
		// those entries sorted.
		expect(s, "allow Bob item smp_utilities:realm_coin", "§aItem smp_utilities:realm_coin allowed for player Bob",
				"allow Bob item smp_utilities:realm_coin", "§cItem was already allowed for this player.",
				"allow Zed item smp_utilities:realm_coin", "§cPlayer not found: Zed",
				"allow Bob block minecraft:nope", "§cInvalid block ID: minecraft:nope",
				"allow Bob block minecraft:bedrock", "§aBlock minecraft:bedrock allowed",
				"allow Bob item-block smp_utilities:security_block", "§aItem/Block smp_utilities:security_block allowed",
				"allow Bob mod minecraft", "§aMod minecraft allowed",
				"allow Bob all", "§aAll mods allowed for player Bob",
				"allow Bob all", "§cPlayer already has all mods allowed.",
				"deny Bob item smp_utilities:realm_coin", "§aItem smp_utilities:realm_coin denied for player Bob",
				"deny Bob item smp_utilities:realm_coin", "§cItem was not allowed for this player.",
				"deny Bob all", "§aAll mods denied for player Bob",
				"deny Bob all", "§cPlayer did not have all mods allowed.",
				"status player Bob", "§aSpecial permissions:\n§e• minecraft\n",
				"allowlist check", "§eBob§6:\n§a• minecraft\n§a• minecraft:bedrock\n§a• smp_utilities:security_block");
		assertEquals("§6Allowed items for §eBob§6:\n§e• minecraft\n§e• minecraft:bedrock\n§e• smp_utilities:security_block",
				run(s, "Alice", "allowlist check Bob"));
		// deny item suggests every entry of the player, the mod id included; deny block offers
		// only the namespaced ids, and deny mod only the mod.
		assertEquals(List.of("minecraft", "minecraft:bedrock", "smp_utilities:security_block"), suggest(s, "deny Bob item "));
		assertEquals(List.of("minecraft:bedrock", "smp_utilities:security_block"), suggest(s, "deny Bob block "));
		assertEquals(List.of("minecraft"), suggest(s, "deny Bob mod "));

		// Alice holds no allowances, so there is nothing to suggest.
		assertEquals(List.of(), suggest(s, "deny Alice item "));
		// Without permission level 2 the command is not there at all, and nothing changes.
		String refused = run(s, "Bob", "disable item smp_utilities:little_poop");
		assertTrue(refused.startsWith("Unknown or incomplete command"), refused);
		// Matching the earlier list shows that the refused command changed nothing.
		assertEquals(list, run(s, "Alice", "list"));

		// clear removes Bob's three entries plus the all-mods flag, hence 4. Enabling mod
		// minecraft also drops its two exceptions, so once the security block is enabled again the
		// list is empty.
		expect(s, "allow Bob all", "§aAll mods allowed for player Bob",
				"allowlist clear Bob", "§aRemoved 4 permissions from player Bob",
				"allowlist clear Bob", "§cPlayer Bob has no allowed items.",
				"allowlist check", "§aNo online players have allowed items.",
				"enable mod minecraft", "§aMod minecraft enabled for everyone.",
				"enable item-block smp_utilities:security_block", "§aItem/Block smp_utilities:security_block enabled",
				"list", "§aNo disabled content.");
	}

	@Test
	void changesAreWrittenAtOnceAndReadBackByANewServer() throws Exception {
		StandInServer s = StandInServer.start(world, "Alice", "Bob");
		// The whitelist file stores players by UUID, so the expected lines are built from Bob's
		// UUID as text.
		String bob = s.player("Bob").m_20148_().toString();
		for (String c : List.of("disable item smp_utilities:realm_coin", "disable block minecraft:bedrock", "disable mod minecraft",
				"global enable item minecraft:netherite_ingot", "allow Bob mod smp_utilities", "allow Bob all"))
			run(s, "Alice", c);
		Path dir = world.resolve("serverconfig/smp_utilities");
		String config = Files.readString(dir.resolve("id_restrict_config.dat"));
		// The files are read right after the commands, with no restart, so each change must
		// already be saved; every entry is a line with an ITEM:, BLOCK: or MOD: prefix.
		assertTrue(config.contains("ITEM:smp_utilities:realm_coin") && config.contains("BLOCK:minecraft:bedrock") && config.contains("MOD:minecraft"), config);
		assertTrue(Files.readString(dir.resolve("id_restrict_exceptions.dat")).contains("EXCEPTION:minecraft:netherite_ingot"));
		String whitelist = Files.readString(dir.resolve("id_restrict_whitelist.dat"));
		// The all-mods flag is stored as ALL_MODS|uuid and a single entry as uuid|entry|true.
		assertTrue(whitelist.contains("ALL_MODS|" + bob) && whitelist.contains(bob + "|smp_utilities|true"), whitelist);

		String list = run(s, "Alice", "list"), allowed = run(s, "Alice", "allowlist check Bob");
		// A second server on the same world folder must load the saved files and rebuild the same
		// list and allowances, including the ALL MODS flag and the mod entry.
		s = StandInServer.start(world, "Alice", "Bob");
		assertEquals(list, run(s, "Alice", "list"));
		assertEquals(allowed, run(s, "Alice", "allowlist check Bob"));
		assertTrue(allowed.contains("ALL MODS") && allowed.contains("smp_utilities"), allowed);
	}
}
