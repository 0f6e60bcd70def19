/*
 * Checks the /idcontrol command on a server started fresh before each test, running every command
 * in chat and comparing its feedback exactly, colour codes included. One test covers disabling,
 * enabling, listing and status of items and mods, together with global exceptions. Another covers
 * per-player allowances. The third sends commands that must fail, checks each refusal message, and
 * checks that the id_control files on disk stay unchanged, also when a player below permission
 * level 2 tries a change.
 */
package net.mcreator.smp.utilities.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.mcreator.smp.utilities.CommandRun;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdDisableCommandTest {
	@TempDir
	Path world;
	/**
	 * Server for the current test; start replaces it before each one.
	 */
	StandInServer host;

	@BeforeEach
	void start() {
		host = StandInServer.start(world, "Alice", "Bob");
	}

	/**
	 * Runs the command as Alice, who may use /idcontrol in these tests.
	 */
	private String run(String command) {
		return run(host.player("Alice"), command);
	}

	private String run(ServerPlayer player, String command) {
		return CommandRun.feedback(host, player, command);
	}

	@Test
	void operatorDisablesEnablesListsAndChecksStatus() {
		// disable and global disable give the same answer and fill the same lists, as the later
		// list shows.
		assertEquals("§aItem smp_utilities:realm_coin disabled for all players (except whitelist).", run("/idcontrol disable item smp_utilities:realm_coin"));
		assertEquals("§aItem smp_utilities:ban_sword disabled for all players (except whitelist).", run("/idcontrol global disable item smp_utilities:ban_sword"));
		assertEquals("§aMod minecraft disabled for all players (except whitelist).", run("/idcontrol disable mod minecraft"));
		assertEquals("§aMod smp_utilities disabled for all players (except whitelist).", run("/idcontrol global disable mod smp_utilities"));
		// Because mod minecraft is disabled, global enable of one of its items adds an exception
		// instead of lifting a ban.
		assertEquals("§aItem minecraft:netherite_ingot enabled as exception (mod is still disabled).", run("/idcontrol global enable item minecraft:netherite_ingot"));
		// Only the item's own entry is removed; the realm coin stays blocked through its disabled
		// mod, as its status below shows.
		assertEquals("§aItem smp_utilities:realm_coin removed from disabled list.", run("/idcontrol enable item smp_utilities:realm_coin"));
		assertEquals("§6Disabled mods:\n§e• minecraft\n§e• smp_utilities\n§6Disabled items:\n§e• smp_utilities:ban_sword\n"
				+ "§6Global exceptions (items enabled despite disabled mod):\n§a• minecraft:netherite_ingot", run("/idcontrol list"));
		// Status names the reason: a direct ban, a disabled mod, or an exception kept while the
		// mod is disabled.
		assertEquals("§citem §esmp_utilities:ban_sword §cis disabled for everyone (except whitelist).\n"
				+ "§citem §esmp_utilities:realm_coin §cis disabled (mod §esmp_utilities§c is disabled).\n"
				+ "§aitem §eminecraft:netherite_ingot §ais enabled as exception (mod is still disabled).\n"
				+ "§cmod §eminecraft §cis disabled for everyone (except whitelist).", run("/idcontrol status item smp_utilities:ban_sword")
				+ "\n" + run("/idcontrol status item smp_utilities:realm_coin") + "\n" + run("/idcontrol status item minecraft:netherite_ingot")
				+ "\n" + run("/idcontrol status mod minecraft"));
		assertEquals("§aMod minecraft enabled for all players.", run("/idcontrol enable mod minecraft"));
		assertEquals("§aMod smp_utilities enabled for all players.", run("/idcontrol global enable mod smp_utilities"));
		// Re-enabling the mod dropped its exception.
		assertEquals("§6Disabled items:\n§e• smp_utilities:ban_sword", run("/idcontrol list"));
		// With no ban left on either, status reports them as enabled for everyone.
		assertEquals("§aitem §eminecraft:netherite_ingot §ais enabled for everyone.\n§amod §eminecraft §ais enabled for everyone.",
				run("/idcontrol status item minecraft:netherite_ingot") + "\n" + run("/idcontrol status mod minecraft"));
	}

	@Test
	void operatorAllowsAndDeniesPlayers() {
		// Both status player and allowlist check show the all-mods flag first, then the mod and
		// item ids sorted.
		assertEquals("§aItem smp_utilities:realm_coin allowed for player Bob", run("/idcontrol allow Bob item smp_utilities:realm_coin"));
		assertEquals("§aMod minecraft allowed for player Bob", run("/idcontrol allow Bob mod minecraft"));
		assertEquals("§aAll mods allowed for player Bob", run("/idcontrol allow Bob all"));
		assertEquals("§6Player §eBob§6 status:\n§a• Whitelisted items:\n§d• ALL MODS (all mods allowed)\n§e• minecraft\n§e• smp_utilities:realm_coin",
				run("/idcontrol status player Bob"));
		assertEquals("§6Allowed items for §eBob§6:\n§d• ALL MODS (all mods allowed)\n§e• minecraft\n§e• smp_utilities:realm_coin",
				run("/idcontrol allowlist check Bob"));
		assertEquals("§aItem smp_utilities:realm_coin denied for player Bob\n§aMod minecraft denied for player Bob",
				run("/idcontrol deny Bob item smp_utilities:realm_coin") + "\n" + run("/idcontrol deny Bob mod minecraft"));
		assertEquals("§aAll mods denied for player Bob", run("/idcontrol deny Bob all"));
		// Once every allowance is denied, status player and allowlist check each report an empty
		// list in their own wording.
		assertEquals("§6Player §eBob§6 status:\n§7• No items in whitelist\n§aPlayer §eBob §ahas no allowed items.",
				run("/idcontrol status player Bob") + "\n" + run("/idcontrol allowlist check Bob"));
		run("/idcontrol allow Bob all");
		run("/idcontrol allow Bob mod minecraft");
		// Unlike /idrestrict, clear here reports "all permissions" without a count.
		assertEquals("§aRemoved all permissions from player Bob", run("/idcontrol allowlist clear Bob"));
		assertEquals("§aPlayer §eBob §ahas no allowed items.", run("/idcontrol allowlist check Bob"));
	}

	@Test
	void refusedChangesFailAndChangeNothing() throws IOException {
		// State the refusals below run into: a disabled coin and mod, an exception, and two
		// allowances for Bob.
		run("/idcontrol disable item smp_utilities:realm_coin");
		run("/idcontrol disable mod minecraft");
		run("/idcontrol global enable item minecraft:netherite_ingot");
		run("/idcontrol allow Bob item smp_utilities:realm_coin");
		run("/idcontrol allow Bob all");
		// Snapshot of the saved files, compared after the refusals and again after the level 1
		// attempt.
		String files = files();
		// Messages and commands are matched by position. An unknown player is reported even when
		// the id given with him is invalid. Plain enable item looks only at the item list, so
		// minecraft:air is "not in the disabled list" although its mod is disabled. global enable
		// of an item never disabled answers "was not disabled".
		assertEquals(String.join("\n", "§cInvalid item ID: foo:bar", "§cInvalid mod ID: nosuchmod", "§cInvalid item ID: foo:bar",
				"§cInvalid item ID: Not An Id", "§cInvalid item ID: foo:bar", "§cInvalid mod ID: nosuchmod",
				"§cPlayer not found: Carl", "§cPlayer not found: Carl", "§cPlayer not found: Carl", "§cPlayer not found: Carl",
				"§cPlayer not found: Carl", "§cPlayer not found: Carl",
				"§cItem smp_utilities:realm_coin was already disabled.", "§cMod minecraft was already disabled.",
				"§cItem minecraft:netherite_ingot is from disabled mod 'minecraft'. Use /idcontrol global enable item minecraft:netherite_ingot again to add as exception.",
				"§cItem minecraft:air was not in the disabled list.", "§cItem smp_utilities:ban_sword was not disabled.",
				"§cMod smp_utilities was not disabled.", "§cItem was already allowed for this player.",
				"§cPlayer already has all mods allowed.", "§cItem was not allowed for this player.", "§cMod was not allowed for this player.",
				"§cPlayer did not have all mods allowed.", "§cPlayer Alice has no allowed items."),
				Stream.of("disable item foo:bar", "global disable mod nosuchmod", "global enable item foo:bar", "enable item Not An Id",
						"allow Bob item foo:bar", "allow Bob mod nosuchmod", "allow Carl all", "deny Carl item minecraft:air",
						"status player Carl", "allowlist check Carl", "allowlist clear Carl", "allow Carl item foo:bar",
						"disable item smp_utilities:realm_coin", "global disable mod minecraft", "global enable item minecraft:netherite_ingot",
						"enable item minecraft:air", "global enable item smp_utilities:ban_sword", "enable mod smp_utilities",
						"allow Bob item smp_utilities:realm_coin", "allow Bob all", "deny Bob item minecraft:air", "deny Bob mod minecraft",
						"deny Alice all", "allowlist clear Alice").map(c -> run("/idcontrol " + c)).collect(Collectors.joining("\n")));
		assertEquals(files, files());
		// Permission level 2 is needed.
		assertEquals("Unknown or incomplete command at position 0: <--[HERE]", run(host.logIn("Dan", 1), "/idcontrol enable mod minecraft"));
		assertEquals(files, files());
		assertEquals("§aMod minecraft enabled for all players.", run(host.logIn("Cara", 2), "/idcontrol enable mod minecraft"));
	}

	/**
	 * Concatenates every file in the config folder whose name contains id_control, sorted by path
	 * so each call gives the same order. The IOException is rethrown unchecked because the stream
	 * lambda cannot throw it.
	 */
	private String files() throws IOException {
		// Files.list keeps the directory open until the stream is closed, hence
		// try-with-resources.
		try (Stream<Path> paths = Files.list(world.resolve("serverconfig/smp_utilities"))) {
			return paths.filter(p -> p.toString().contains("id_control")).sorted().map(p -> {
				try {
					return Files.readString(p);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.joining());
		}
	}
}
