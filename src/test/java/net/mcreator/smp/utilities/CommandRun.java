package net.mcreator.smp.utilities;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.StandInServer;

/** Types commands into a stand-in server as a player, and reads back what the player was sent. */
public final class CommandRun {
	private CommandRun() {
	}

	/** The lines the player was sent while the command ran. */
	public static String feedback(StandInServer host, ServerPlayer player, String command) {
		List<Component> sent = player.getSystemMessages();
		int from = sent.size();
		host.runCommand(player, command);
		return sent.subList(from, sent.size()).stream().map(Component::getString).collect(Collectors.joining("\n"));
	}

	/** What typing would complete at the end of the input. */
	public static List<String> suggestions(StandInServer host, ServerPlayer player, String input) {
		CommandDispatcher<CommandSourceStack> dispatcher = host.server().getCommands().getDispatcher();
		return dispatcher.getCompletionSuggestions(dispatcher.parse(input, player.createCommandSourceStack())).join()
				.getList().stream().map(Suggestion::getText).collect(Collectors.toList());
	}
}
