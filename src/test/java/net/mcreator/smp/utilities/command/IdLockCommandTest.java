/*
 * Tests the /idlock command through chat commands on a server started fresh for each test,
 * comparing what the player is sent after colour codes are stripped. It covers locking and
 * unlocking items, blocks, item-blocks and mods, global exceptions, per-player allowances, status
 * and list output, refusals that must leave the state unchanged, and tab completion. It also
 * covers saving: after a change the id_lock .dat files already hold it, and a new server on the
 * same world reports the same lists. Several assertions join answers with "\n" to compare a whole
 * sequence at once.
 */
package net.mcreator.smp.utilities.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mcreator.smp.utilities.CommandRun;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IdLockCommandTest {
	@TempDir
	Path world;
	/**
	 * Server for the current test; start replaces it before each one, and the saving test replaces
	 * it again to simulate a restart.
	 */
	StandInServer host;

	@BeforeEach
	void start() {
		host = StandInServer.start(world, "Alice", "Bob");
	}

	/** What the player is sent by the command, one message a line, colour codes left out. */
	private String run(ServerPlayer player, String command) {
		// The regex removes each § together with the character after it, so "§aItem" becomes
		// "Item"; line breaks between messages are kept.
		return CommandRun.feedback(host, player, command).replaceAll("§.", "");
	}

	private String run(String command) {
		return run(host.player("Alice"), command);
	}

	/**
	 * Completions are asked for as Alice, with the input written without the slash.
	 */
	private List<String> suggest(String input) {
		return CommandRun.suggestions(host, host.player("Alice"), input);
	}

	@Test
	void operatorLocksUnlocksAllowsAndReports() {
		// Locking an item-block puts the id on both the item and block lists, as the list below
		// shows; bedrock is unlocked again before its status is read.
		assertEquals("Item smp_utilities:realm_coin locked for everyone.", run("/idlock disable item smp_utilities:realm_coin"));
		assertEquals("Block minecraft:bedrock locked for everyone.", run("/idlock disable block minecraft:bedrock"));
		assertEquals("Item/Block smp_utilities:security_block locked for everyone.", run("/idlock disable item-block smp_utilities:security_block"));
		assertEquals("Mod smp_utilities locked for everyone.", run("/idlock global disable mod smp_utilities"));
		// With mod smp_utilities locked, global enable of its ban_sword adds an exception instead
		// of unlocking the whole mod.
		assertEquals("Item smp_utilities:ban_sword unlocked as exception (mod is still locked).", run("/idlock global enable item smp_utilities:ban_sword"));
		assertEquals("Block minecraft:bedrock removed from locked list.", run("/idlock enable block minecraft:bedrock"));
		// mind_wrench has no lock of its own but is locked through its mod, while bedrock, removed
		// from the locked list, reads as allowed.
		assertEquals("item smp_utilities:ban_sword is allowed as exception (mod is still locked).\n"
				+ "item smp_utilities:mind_wrench is locked (mod smp_utilities is locked).\nblock minecraft:bedrock is allowed.\n"
				+ "Item/Block smp_utilities:security_block is locked.\nmod smp_utilities is locked.",
				run("/idlock status item smp_utilities:ban_sword") + "\n" + run("/idlock status item smp_utilities:mind_wrench") + "\n"
				+ run("/idlock status block minecraft:bedrock") + "\n" + run("/idlock status item-block smp_utilities:security_block") + "\n"
				+ run("/idlock status mod smp_utilities"));
		// Exceptions get their own heading, and status without arguments must give exactly the
		// same text as list.
		String list = "Locked mods:\n• smp_utilities\nLocked items:\n• smp_utilities:realm_coin\n• smp_utilities:security_block\n"
				+ "Locked blocks:\n• smp_utilities:security_block\nGlobal item exceptions (allowed despite locked mod):\n• smp_utilities:ban_sword";
		assertEquals(list + "\n" + list, run("/idlock list") + "\n" + run("/idlock status"));

		// Each allow kind answers in its own wording; the check below lists the all-mods flag
		// first and the entries sorted.
		assertEquals("Item smp_utilities:realm_coin allowed for player Bob\nBlock minecraft:bedrock allowed for player Bob\n"
				+ "Item/Block smp_utilities:security_block allowed for player Bob\nMod minecraft allowed for player Bob\nAll mods allowed for player Bob",
				run("/idlock allow Bob item smp_utilities:realm_coin") + "\n" + run("/idlock allow Bob block minecraft:bedrock") + "\n"
				+ run("/idlock allow Bob item-block smp_utilities:security_block") + "\n" + run("/idlock allow Bob mod minecraft") + "\n"
				+ run("/idlock allow Bob all"));
		assertEquals("Allowed items for Bob:\n• ALL MODS (all mods allowed)\n• minecraft\n• minecraft:bedrock\n• smp_utilities:realm_coin\n"
				+ "• smp_utilities:security_block", run("/idlock allowlist check Bob"));
		// Without a player name only online players with entries are shown, so Alice, who has
		// none, is left out.
		assertEquals("Online players permissions:\nBob:\n• ALL MODS\n• minecraft\n• minecraft:bedrock\n• smp_utilities:realm_coin\n"
				+ "• smp_utilities:security_block", run("/idlock allowlist check"));
		assertEquals("Item smp_utilities:realm_coin denied for player Bob\nBlock minecraft:bedrock denied for player Bob\n"
				+ "Item/Block smp_utilities:security_block denied for player Bob\nMod minecraft denied for player Bob\nAll mods denied for player Bob",
				run("/idlock deny Bob item smp_utilities:realm_coin") + "\n" + run("/idlock deny Bob block minecraft:bedrock") + "\n"
				+ run("/idlock deny Bob item-block smp_utilities:security_block") + "\n" + run("/idlock deny Bob mod minecraft") + "\n"
				+ run("/idlock deny Bob all"));
		// With every allowance denied no online player has any entries, so the check reports none.
		assertEquals("No online players have allowed items.", run("/idlock allowlist check"));
		// Unlocking the mod also drops the ban_sword exception, so once the realm coin and the
		// security block are unlocked the list is empty.
		assertEquals("Mod smp_utilities unlocked for everyone.\nItem smp_utilities:realm_coin unlocked for everyone.\n"
				+ "Item/Block smp_utilities:security_block removed from locked list.\nNo locked items, blocks or mods.",
				run("/idlock enable mod smp_utilities") + "\n" + run("/idlock global enable item smp_utilities:realm_coin") + "\n"
				+ run("/idlock enable item-block smp_utilities:security_block") + "\n" + run("/idlock list"));
	}

	@Test
	void failuresGiveTheirMessageAndChangeNothing() {
		// A locked coin and a mod allowance for Bob set up the already-locked and already-allowed
		// refusals further down.
		run("/idlock disable item smp_utilities:realm_coin");
		run("/idlock allow Bob mod minecraft");
		// The realm coin is only an item, so it fails as a block, and item-block needs both, so it
		// fails there too. The same invalid-id message comes from disable, enable, status and
		// allow alike.
		assertEquals("Invalid item ID: smp_utilities:nothing\nInvalid block ID: smp_utilities:realm_coin\n"
				+ "Item/Block smp_utilities:realm_coin is not a valid item and block\nInvalid mod ID: nomod\nInvalid item ID: nothing:here\n"
				+ "Invalid block ID: x\nInvalid item ID: smp_utilities:nothing",
				run("/idlock disable item smp_utilities:nothing") + "\n" + run("/idlock disable block smp_utilities:realm_coin") + "\n"
				+ run("/idlock global disable item-block smp_utilities:realm_coin") + "\n" + run("/idlock disable mod nomod") + "\n"
				+ run("/idlock enable item nothing:here") + "\n" + run("/idlock status block x") + "\n"
				+ run("/idlock allow Bob item smp_utilities:nothing"));
		// Cara is not on the server, so allow, deny and both allowlist subcommands stop at the
		// player lookup.
		assertEquals("Player not found: Cara\nPlayer not found: Cara\nPlayer not found: Cara\nPlayer not found: Cara",
				run("/idlock allow Cara all") + "\n" + run("/idlock deny Cara mod minecraft") + "\n"
				+ run("/idlock allowlist check Cara") + "\n" + run("/idlock allowlist clear Cara"));
		// enable item and global enable item refuse a never-locked item in different words. The
		// allowance refusals come from Bob's existing mod entry, and Alice has nothing to clear.
		assertEquals("Item smp_utilities:realm_coin was already locked.\nItem minecraft:netherite_ingot was not in the locked list.\n"
				+ "Item minecraft:netherite_ingot was not locked.\nMod smp_utilities was not locked.\nMod was already allowed for this player.\n"
				+ "Item was not allowed for this player.\nPlayer did not have all mods allowed.\nPlayer Alice has no allowed items.",
				run("/idlock disable item smp_utilities:realm_coin") + "\n" + run("/idlock enable item minecraft:netherite_ingot") + "\n"
				+ run("/idlock global enable item minecraft:netherite_ingot") + "\n" + run("/idlock enable mod smp_utilities") + "\n"
				+ run("/idlock allow Bob mod minecraft") + "\n" + run("/idlock deny Bob item minecraft:netherite_ingot") + "\n"
				+ run("/idlock deny Bob all") + "\n" + run("/idlock allowlist clear Alice"));
		// Permission level 2 is needed: for Bob (level 0) there is no such command.
		assertTrue(run(host.player("Bob"), "/idlock disable mod minecraft").startsWith("Unknown or incomplete command"));
		// Only the two setup changes remain, showing that neither the refusals nor Bob's attempt
		// changed anything.
		assertEquals("Locked items:\n• smp_utilities:realm_coin\nAllowed items for Bob:\n• minecraft",
				run("/idlock list") + "\n" + run("/idlock allowlist check Bob"));
	}

	@Test
	void enableModSuggestsLockedModsAndDenySuggestsThePlayersEntries() {
		// One locked mod, two entries for Bob and one for Alice, so the suggestions can be shown
		// to come only from the named player.
		run("/idlock disable mod smp_utilities");
		run("/idlock allow Bob mod minecraft");
		run("/idlock allow Bob block minecraft:bedrock");
		run("/idlock allow Alice item smp_utilities:realm_coin");
		// enable mod offers only locked mods and disable mod offers both loaded mods. deny item
		// lists all of Bob's entries, the mod included; deny block lists only his namespaced ids
		// and deny mod only his mod, never Alice's coin.
		assertEquals(List.of("smp_utilities"), suggest("idlock enable mod "));
		assertEquals(List.of("minecraft", "smp_utilities"), suggest("idlock disable mod "));
		assertEquals(List.of("minecraft", "minecraft:bedrock"), suggest("idlock deny Bob item "));
		assertEquals(List.of("minecraft:bedrock"), suggest("idlock deny Bob block "));
		assertEquals(List.of("minecraft"), suggest("idlock deny Bob mod "));
	}

	@Test
	void eachChangeIsWrittenAtOnceAndReadBackAtTheNextStart() throws IOException {
		run("/idlock disable item smp_utilities:realm_coin");
		run("/idlock disable block minecraft:bedrock");
		run("/idlock disable mod smp_utilities");
		run("/idlock global enable block smp_utilities:security_block");
		run("/idlock allow Bob mod minecraft");
		run("/idlock allow Bob all");
		Path folder = world.resolve("serverconfig/smp_utilities");
		// Players are saved by UUID, so the expected whitelist lines are built from Bob's.
		String bob = host.player("Bob").m_20148_().toString();
		// Each list is a bracketed section of prefixed ids ending in a blank line. These reads
		// happen before any restart, so each command has already saved its change.
		assertTrue(Files.readString(folder.resolve("id_lock_config.dat"))
				.contains("[LOCKED_ITEMS]\nITEM:smp_utilities:realm_coin\n\n[LOCKED_BLOCKS]\nBLOCK:minecraft:bedrock\n\n[LOCKED_MODS]\nMOD:smp_utilities\n"));
		assertTrue(Files.readString(folder.resolve("id_lock_exceptions.dat")).contains("[EXCEPTION_BLOCKS]\nEXCEPTION:smp_utilities:security_block\n"));
		// readAllLines with containsAll requires each entry to be a whole line: ALL_MODS|uuid for
		// the flag and uuid|id|true for an entry.
		assertTrue(Files.readAllLines(folder.resolve("id_lock_whitelist.dat")).containsAll(List.of("ALL_MODS|" + bob, bob + "|minecraft|true")));
		String before = run("/idlock list") + run("/idlock allowlist check Bob");

		// A new server on the same folder must show the same list and the same allowances for Bob.
		host = StandInServer.start(world, "Alice", "Bob");
		assertEquals(before, run("/idlock list") + run("/idlock allowlist check Bob"));
	}

	@Test
	void globalEnableTakesOneLayerAndExceptionsLastOnlyWhileTheirModIsLocked() {
		// Both the mod and the item are locked, so the item has two layers to lift.
		run("/idlock disable mod smp_utilities");
		run("/idlock disable item smp_utilities:realm_coin");
		// The first global enable removes only the item's own lock, so status still reports the
		// mod's lock, and enable item then finds nothing in the locked list. The second global
		// enable adds an exception, and a third answers with the locked-mod message. An item-block
		// exception makes status report the id as allowed.
		assertEquals("Item smp_utilities:realm_coin unlocked for everyone.\nitem smp_utilities:realm_coin is locked (mod smp_utilities is locked).\n"
				+ "Item smp_utilities:realm_coin was not in the locked list.\n"
				+ "Item smp_utilities:realm_coin unlocked as exception (mod is still locked).\n"
				+ "Item smp_utilities:realm_coin is from locked mod 'smp_utilities'. Use /idlock global enable item smp_utilities:realm_coin again to add as exception.\n"
				+ "Item/Block smp_utilities:security_block unlocked as exception (mod is still locked).\nItem/Block smp_utilities:security_block is allowed.",
				run("/idlock global enable item smp_utilities:realm_coin") + "\n" + run("/idlock status item smp_utilities:realm_coin") + "\n"
				+ run("/idlock enable item smp_utilities:realm_coin") + "\n" + run("/idlock global enable item smp_utilities:realm_coin") + "\n"
				+ run("/idlock global enable item smp_utilities:realm_coin") + "\n" + run("/idlock global enable item-block smp_utilities:security_block") + "\n"
				+ run("/idlock status item-block smp_utilities:security_block"));
		// Locking the item again drops its exception; unlocking the mod drops the mod's other exceptions.
		run("/idlock disable item smp_utilities:realm_coin");
		run("/idlock enable mod smp_utilities");
		run("/idlock disable mod smp_utilities");
		// The list ends with the mod and the locked item and no exceptions heading at all.
		assertEquals("Locked mods:\n• smp_utilities\nLocked items:\n• smp_utilities:realm_coin", run("/idlock list"));
	}

	@Test
	void clearTakesEveryAllowanceIncludingAllMods() {
		// The all-mods flag counts as one permission next to the single item, so clear reports 2
		// and leaves nothing to check.
		run("/idlock allow Bob all");
		run("/idlock allow Bob item smp_utilities:realm_coin");
		assertEquals("Removed 2 permissions from player Bob\nPlayer Bob has no allowed items.",
				run("/idlock allowlist clear Bob") + "\n" + run("/idlock allowlist check Bob"));
	}
}
