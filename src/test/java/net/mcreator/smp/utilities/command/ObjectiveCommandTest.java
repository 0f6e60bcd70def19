/*
 * Exercises the /objective command on a fresh test server with Alice and Bob in a temporary world.
 * Setting a global or per-player objective sends it to the action bar at once and again on every
 * tick. Clearing sends EMPTY instead. Refused commands return 0 and change nothing. shown() drains
 * each player's recorded action-bar messages, so every assertion sees only what arrived since the
 * previous check. Expected components come from TicketCommandsTest.styled, and feedback text comes
 * from TicketCommandsTest.lastMessage.
 */
package net.mcreator.smp.utilities.command;

import static net.mcreator.smp.utilities.command.TicketCommandsTest.lastMessage;
import static net.mcreator.smp.utilities.command.TicketCommandsTest.styled;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectiveCommandTest {
	/**
	 * Of the 15 shared formats, the 3 containing "underlined strikethrough" are dropped, leaving
	 * 12 to loop over.
	 */
	private static final List<String> FORMATS = TicketCommandsTest.FORMATS.stream().filter(f -> !f.contains("underlined strikethrough")).toList();
	/**
	 * The component a player's action bar is expected to receive once their objective has been
	 * cleared.
	 */
	private static final Component EMPTY = Component.m_237119_();

	@TempDir
	Path world;
	private StandInServer host;
	private ServerPlayer alice;
	private ServerPlayer bob;

	@BeforeEach
	void start() {
		host = StandInServer.start(world, "Alice", "Bob");
		alice = host.player("Alice");
		bob = host.player("Bob");
	}

	@AfterEach
	void clearObjectives() {
		// Runs as Alice, whose clears succeed (Bob's return 0), so objectives a test sets are
		// cleared at its end.
		host.runCommand(alice, "/objective clear");
	}

	/** What the player's action bar got since the last call. */
	private static List<Component> shown(ServerPlayer player) {
		// The copy is taken before clearing the live list; otherwise the returned list would be
		// emptied too.
		List<Component> sent = List.copyOf(player.getActionBarMessages());
		player.getActionBarMessages().clear();
		return sent;
	}

	@Test
	void globalObjectiveIsShownToEveryoneOnEachTick() {
		for (String format : FORMATS) {
			// A result of 1 means success. "Yellow" must still resolve to ChatFormatting.YELLOW,
			// so colour names are expected to match regardless of case.
			assertEquals(1, host.runCommand(alice, "/objective global Yellow " + format + " Reach the nether"));
			Component objective = styled("Reach the nether", ChatFormatting.YELLOW, format);
			// Setting a global objective pushes it to every online player immediately, one message
			// each.
			assertEquals(List.of(objective), shown(alice), format);
			assertEquals(List.of(objective), shown(bob), format);
			host.tick();
			host.tick();
			// The two ticks resend it, so each player now holds exactly two copies.
			assertEquals(List.of(objective, objective), shown(alice));
			assertEquals(List.of(objective, objective), shown(bob));
		}
		// Only the feedback from the final loop run is checked.
		assertEquals("Global objective set for all players: Reach the nether", lastMessage(alice));
	}

	@Test
	void playerObjectiveGoesToTheTargetAloneUntilCleared() {
		for (String format : FORMATS) {
			// The lowercase target "bob" must still find Bob, and the double space in the text
			// must survive unchanged.
			assertEquals(1, host.runCommand(alice, "/objective player bob red " + format + " Find  Alice"));
			host.tick();
			Component objective = styled("Find  Alice", ChatFormatting.RED, format);
			// One message from setting it and one from the tick. Alice gets neither, because a
			// player objective is not global.
			assertEquals(List.of(objective, objective), shown(bob), format);
			assertEquals(List.of(), shown(alice));
		}
		assertEquals("Objective set for player Bob: Find  Alice", lastMessage(alice));

		host.runCommand(alice, "/objective global blue normal Build");
		host.runCommand(alice, "/objective clear Bob");
		host.tick();
		Component build = styled("Build", ChatFormatting.BLUE, "normal");
		// Bob receives Build when the global is set. After his own objective is cleared he gets
		// EMPTY rather than Build, so clearing a player does not fall back to the global
		// objective. Alice gets Build on the set and again on the tick.
		assertEquals(List.of(build, EMPTY), shown(bob));
		assertEquals(List.of(build, build), shown(alice));
		assertEquals("Objective cleared for player Bob", lastMessage(alice));

		host.runCommand(alice, "/objective clear");
		host.tick();
		// After a full clear, one tick gives each player a single EMPTY.
		assertEquals(List.of(EMPTY), shown(alice));
		assertEquals(List.of(EMPTY), shown(bob));
		assertEquals("All objectives cleared.", lastMessage(alice));
	}

	@Test
	void laterLoginsGetTheGlobalObjectiveUnlessTheyHaveTheirOwn() {
		host.runCommand(alice, "/objective player Bob green normal Mine");
		// Bob leaves the player list while his per-player objective is still set.
		host.server().m_6846_().remove(bob);
		host.runCommand(alice, "/objective global aqua bold Meet at spawn");
		ServerPlayer carol = host.logIn("Carol", 0);
		ServerPlayer bobAgain = host.logIn("Bob", 0);
		host.tick();
		Component global = styled("Meet at spawn", ChatFormatting.AQUA, "bold");
		Component own = styled("Mine", ChatFormatting.GREEN, "normal");
		assertEquals(List.of(global, global), shown(carol));
		// Carol falls back to the global objective, while Bob's own objective outlives his logout
		// and wins over the global one.
		assertEquals(List.of(own, own), shown(bobAgain));
	}

	@Test
	void unknownColourIsWhiteAndOnlyLevelFourMayRunItOnOnlinePlayers() {
		// "pink" is not a recognised colour, so the objective is expected in white.
		host.runCommand(alice, "/objective player Bob pink italic Glow");
		Component glow = styled("Glow", ChatFormatting.WHITE, "italic");
		assertEquals(List.of(glow), shown(bob));

		// Bob lacks the permission level, so both of his commands are refused with 0.
		assertEquals(0, host.runCommand(bob, "/objective clear"));
		assertEquals(0, host.runCommand(bob, "/objective global red normal Mine"));
		// An offline or unknown target name fails with feedback instead of storing an objective.
		assertEquals(0, host.runCommand(alice, "/objective player Zed red normal Hello"));
		assertEquals("No player was found", lastMessage(alice));
		assertEquals(0, host.runCommand(alice, "/objective clear Zed"));
		assertEquals("No player was found", lastMessage(alice));
		host.tick();
		// The refusals left everything unchanged: Bob still gets only Glow on the tick, and Alice
		// gets nothing.
		assertEquals(List.of(glow), shown(bob));
		assertEquals(List.of(), shown(alice));
	}
}
