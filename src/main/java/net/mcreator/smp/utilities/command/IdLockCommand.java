/*
 * Registers the "/idlock" command tree and implements its handlers. The handlers lock and unlock
 * items, blocks and mods for everyone, grant or revoke per-player allowances, and report status.
 * Each handler reads the parsed "id" and/or "player" arguments and validates them against the
 * registries or the mod list. It then calls the server's IdLockData manager, which is fetched anew
 * on every call and holds all lock and allowlist state. After a lock, allow or deny changes
 * something, the handler calls IdLockFunction.removeLockedItemsFromPlayer for the affected online
 * players. Handlers return 1 on success and 0 on failure, except allowlistClear, which returns its
 * count.
 */
package net.mcreator.smp.utilities.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.mcreator.smp.utilities.IdLockData;
import net.mcreator.smp.utilities.IdLockFunction;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the Forge event bus so that registerCommand runs when the server builds its
 * command dispatcher; the class keeps no instance state, only static suggestion providers and
 * static handlers.
 */
@Mod.EventBusSubscriber
public class IdLockCommand {

	// ==================== Подсказки ====================
	private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS = (ctx, builder) ->
			SharedSuggestionProvider.m_82970_(IdLockFunction.getItemSuggestions(builder.getRemaining()), builder);

	/**
	 * Same pattern as the item provider: the text typed so far for this argument goes to
	 * IdLockFunction, and the candidate list it returns is handed back through the builder.
	 */
	private static final SuggestionProvider<CommandSourceStack> BLOCK_SUGGESTIONS = (ctx, builder) ->
			SharedSuggestionProvider.m_82970_(IdLockFunction.getBlockSuggestions(builder.getRemaining()), builder);

	/**
	 * Offers mod ids from IdLockFunction's mod lookup; used wherever a mod id is typed, except the
	 * two enable mod branches, which offer only currently locked mods.
	 */
	private static final SuggestionProvider<CommandSourceStack> MOD_SUGGESTIONS = (ctx, builder) ->
			SharedSuggestionProvider.m_82970_(IdLockFunction.getModSuggestions(builder.getRemaining()), builder);

	/**
	 * Merges item and block candidates into a HashSet, so an id that is both an item and a block
	 * is offered once; the set gives no defined order, and only this provider lowercases the input
	 * before the lookups.
	 */
	private static final SuggestionProvider<CommandSourceStack> ITEM_BLOCK_SUGGESTIONS = (ctx, builder) -> {
		String input = builder.getRemaining().toLowerCase();
		Set<String> suggestions = new HashSet<>();
		suggestions.addAll(IdLockFunction.getItemSuggestions(input));
		suggestions.addAll(IdLockFunction.getBlockSuggestions(input));
		return SharedSuggestionProvider.m_82970_(new ArrayList<>(suggestions), builder);
	};

	/**
	 * Suggests only players who are online right now; a name can still be typed by hand, but the
	 * handlers then fail with "Player not found".
	 */
	private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS = (ctx, builder) ->
			SharedSuggestionProvider.m_82970_(getOnlinePlayerNames(ctx), builder);

	/**
	 * Reads the server's online player list from the command source, takes each player's name
	 * component as a string, and sorts the names in natural String order, so "Steve" comes before
	 * "alex" because uppercase letters sort first.
	 */
	private static List<String> getOnlinePlayerNames(CommandContext<CommandSourceStack> ctx) {
		return ctx.getSource().m_81377_().m_6846_().m_11314_().stream()
				.map(p -> p.m_7755_().getString())
				.sorted()
				.collect(Collectors.toList());
	}

	// ==================== Регистрация команды ====================
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// The tree is built bottom-up from literal and argument builders and handed to this
		// dispatcher once, at the end.
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
		// Root literal "idlock"; its requires predicate passes 2 to the source's permission check,
		// and every subcommand below is reached only through this node, so all of them share that
		// gate.
		LiteralArgumentBuilder<CommandSourceStack> permission = Commands.m_82127_("idlock")
				.requires(s -> s.m_6761_(2));


		// Each of item, block, item-block and mod takes a greedy "id" and calls the matching lock
		// handler; this branch wires the same handlers as "global disable".
		LiteralArgumentBuilder<CommandSourceStack> disable = Commands.m_82127_("disable");
		disable.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", ITEM_SUGGESTIONS).executes(IdLockCommand::lockItem)));
		disable.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS).executes(IdLockCommand::lockBlock)));
		disable.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS).executes(IdLockCommand::lockItemBlock)));
		disable.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", MOD_SUGGESTIONS).executes(IdLockCommand::lockMod)));

		// Plain "enable" uses the *Only unlock handlers, which report only whether the id left the
		// locked list; "global enable" uses unlockItem/unlockBlock instead, whose messages also
		// cover global exceptions and locked parent mods.
		LiteralArgumentBuilder<CommandSourceStack> enable = Commands.m_82127_("enable");
		enable.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", ITEM_SUGGESTIONS).executes(IdLockCommand::unlockItemOnly)));
		enable.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS).executes(IdLockCommand::unlockBlockOnly)));
		enable.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS).executes(IdLockCommand::unlockItemBlockOnly)));
		// Mod suggestions here come from the manager's currently locked mods rather than from all
		// installed mods, so only ids that can actually be unlocked are offered.
		enable.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", (ctx, builder) -> suggestLocked(ctx, builder, IdLockData.IdLockDataManager::getLockedMods)).executes(IdLockCommand::unlockMod)));


		// "global" has its own disable and enable children, attached below before "global" itself
		// joins the root.
		LiteralArgumentBuilder<CommandSourceStack> global = Commands.m_82127_("global");

		LiteralArgumentBuilder<CommandSourceStack> globalDisable = Commands.m_82127_("disable");
		globalDisable.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", ITEM_SUGGESTIONS).executes(IdLockCommand::lockItem)));
		globalDisable.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS).executes(IdLockCommand::lockBlock)));
		globalDisable.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS).executes(IdLockCommand::lockItemBlock)));
		globalDisable.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", MOD_SUGGESTIONS).executes(IdLockCommand::lockMod)));

		LiteralArgumentBuilder<CommandSourceStack> globalEnable = Commands.m_82127_("enable");
		// Global enable routes to unlockItem, unlockBlock and unlockItemBlock, whose success
		// wording depends on whether the id ends up in the global exception lists afterwards.
		globalEnable.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", ITEM_SUGGESTIONS).executes(IdLockCommand::unlockItem)));
		globalEnable.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS).executes(IdLockCommand::unlockBlock)));
		globalEnable.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS).executes(IdLockCommand::unlockItemBlock)));
		globalEnable.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", (ctx, builder) -> suggestLocked(ctx, builder, IdLockData.IdLockDataManager::getLockedMods)).executes(IdLockCommand::unlockMod)));

		global.then(globalDisable);
		global.then(globalEnable);


		// "status" on its own runs listAll, exactly like "list"; with a kind and an id it reports
		// that single id.
		LiteralArgumentBuilder<CommandSourceStack> status = Commands.m_82127_("status");
		status.executes(IdLockCommand::listAll);
		status.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", ITEM_SUGGESTIONS).executes(IdLockCommand::statusItem)));
		status.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS).executes(IdLockCommand::statusBlock)));
		status.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS).executes(IdLockCommand::statusItemBlock)));
		status.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", MOD_SUGGESTIONS).executes(IdLockCommand::statusMod)));
		// The player argument is a single word, so a name containing spaces cannot be entered;
		// statusPlayer looks the name up among online players.
		status.then(Commands.m_82127_("player").then(Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS).executes(IdLockCommand::statusPlayer)));


		// Alias for bare "status": both run listAll.
		LiteralArgumentBuilder<CommandSourceStack> list = Commands.m_82127_("list").executes(IdLockCommand::listAll);


		LiteralArgumentBuilder<CommandSourceStack> allow = Commands.m_82127_("allow");

		// One shared player node collects all five kind branches, giving /idlock allow <player>
		// item|block|item-block|mod <id> and /idlock allow <player> all.
		RequiredArgumentBuilder<CommandSourceStack, String> allowBase = Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS);
		allow.then(allowBase.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", ITEM_SUGGESTIONS).executes(IdLockCommand::allowItem))));
		allow.then(allowBase.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS).executes(IdLockCommand::allowBlock))));
		allow.then(allowBase.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS).executes(IdLockCommand::allowItemBlock))));
		allow.then(allowBase.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", MOD_SUGGESTIONS).executes(IdLockCommand::allowMod))));
		// "all" takes no id and grants the all-mods allowance through allowAllMods.
		allow.then(allowBase.then(Commands.m_82127_("all").executes(IdLockCommand::allowAllMods)));


		LiteralArgumentBuilder<CommandSourceStack> deny = Commands.m_82127_("deny");
		RequiredArgumentBuilder<CommandSourceStack, String> denyBase = Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS);
		// Deny suggestions come from the named player's current allowlist: the item filter keeps
		// every entry, block keeps ids the block registry knows, item-block keeps ids valid as
		// both, and mod keeps entries without a colon, such as bare mod ids.
		deny.then(denyBase.then(Commands.m_82127_("item").then(argumentWithSuggestion("id", (ctx, builder) -> suggestWhitelisted(ctx, builder, id -> true)).executes(IdLockCommand::denyItem))));
		deny.then(denyBase.then(Commands.m_82127_("block").then(argumentWithSuggestion("id", (ctx, builder) -> suggestWhitelisted(ctx, builder, IdLockCommand::isValidBlockId)).executes(IdLockCommand::denyBlock))));
		deny.then(denyBase.then(Commands.m_82127_("item-block").then(argumentWithSuggestion("id", (ctx, builder) -> suggestWhitelisted(ctx, builder, IdLockCommand::isValidItemBlockId)).executes(IdLockCommand::denyItemBlock))));
		deny.then(denyBase.then(Commands.m_82127_("mod").then(argumentWithSuggestion("id", (ctx, builder) -> suggestWhitelisted(ctx, builder, id -> !id.contains(":"))).executes(IdLockCommand::denyMod))));
		deny.then(denyBase.then(Commands.m_82127_("all").executes(IdLockCommand::denyAllMods)));


		LiteralArgumentBuilder<CommandSourceStack> allowlist = Commands.m_82127_("allowlist");

		// "check <player>" lists that player's allowlist; the executes attached to the "check"
		// literal itself makes bare "check" list every online player who has any entries.
		allowlist.then(Commands.m_82127_("check").then(Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS).executes(IdLockCommand::allowlistCheck)).executes(IdLockCommand::allowlistCheckAll));
		// "clear" requires a player; there is no form that clears everyone.
		allowlist.then(Commands.m_82127_("clear").then(Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS).executes(IdLockCommand::allowlistClear)));


		permission.then(disable);
		permission.then(enable);
		permission.then(global);
		permission.then(status);
		permission.then(list);
		permission.then(allow);
		permission.then(deny);
		permission.then(allowlist);

		// Registering the root is enough: the whole subtree built above comes with it.
		dispatcher.register(permission);
	}

	// ==================== Вспомогательные методы ====================
	private static RequiredArgumentBuilder<CommandSourceStack, String> argumentWithSuggestion(
			String name, SuggestionProvider<CommandSourceStack> suggester) {
		// A greedy string consumes the rest of the command line, spaces included, so every branch
		// that uses this helper keeps the id as its last argument.
		return Commands.m_82129_(name, StringArgumentType.greedyString()).suggests(suggester);
	}

	/**
	 * Looked up on every call instead of cached, so handlers always work against the current
	 * server's data.
	 */
	private static IdLockData.IdLockDataManager getManager(CommandSourceStack source) {
		return IdLockData.getDataManager(source.m_81377_());
	}

	private static IdLockData.IdLockDataManager getManager(CommandContext<CommandSourceStack> ctx) {
		return getManager(ctx.getSource());
	}

	/**
	 * Returns null when no online player has that name; every caller checks for null and fails
	 * with "Player not found".
	 */
	private static ServerPlayer getPlayer(CommandSourceStack source, String name) {
		return source.m_81377_().m_6846_().m_11255_(name);
	}

	/**
	 * Adds the legacy green colour code; this helper passes true alongside the message supplier,
	 * while status and list output passes false.
	 */
	private static void success(CommandContext<CommandSourceStack> ctx, String message) {
		ctx.getSource().m_288197_(() -> Component.m_237113_("§a" + message), true);
	}

	/**
	 * Adds the legacy red colour code and sends the message through the source's failure path;
	 * callers follow it with a 0 return.
	 */
	private static void failure(CommandContext<CommandSourceStack> ctx, String message) {
		ctx.getSource().m_81352_(Component.m_237113_("§c" + message));
	}


	/**
	 * A string that does not parse gives a null location and counts as invalid; otherwise the id
	 * is valid only if the registry checked here reports the key as present.
	 */
	private static boolean isValidItemId(String id) {
		ResourceLocation loc = ResourceLocation.m_135820_(id);
		return loc != null && BuiltInRegistries.f_257033_.m_7804_(loc);
	}

	private static boolean isValidBlockId(String id) {
		ResourceLocation loc = ResourceLocation.m_135820_(id);
		return loc != null && BuiltInRegistries.f_256975_.m_7804_(loc);
	}

	/**
	 * The id must be present in both registries, so one that exists only as an item, or only as a
	 * block, is rejected by every item-block command.
	 */
	private static boolean isValidItemBlockId(String id) {
		return isValidItemId(id) && isValidBlockId(id);
	}

	/**
	 * Exact, case-sensitive match against IdLockFunction's list of mod ids.
	 */
	private static boolean isValidModId(String id) {
		return IdLockFunction.getAllModIds().contains(id);
	}

	/**
	 * The getter picks which of the manager's lists is offered; both enable mod branches pass the
	 * locked-mods list.
	 */
	private static CompletableFuture<Suggestions> suggestLocked(CommandContext<CommandSourceStack> ctx,
																SuggestionsBuilder builder,
																Function<IdLockData.IdLockDataManager, List<String>> getter) {
		return SharedSuggestionProvider.m_82970_(getter.apply(getManager(ctx)), builder);
	}

	private static CompletableFuture<Suggestions> suggestWhitelisted(CommandContext<CommandSourceStack> ctx,
																	 SuggestionsBuilder builder,
																	 Predicate<String> filter) {
		// Reads the "player" argument Brigadier has already parsed earlier on this branch; if that
		// player is offline, no suggestions are offered at all.
		String playerName = StringArgumentType.getString(ctx, "player");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) return Suggestions.empty();
		IdLockData.IdLockDataManager manager = getManager(ctx);
		// Allowlist entries are keyed by the player's UUID string rather than by name.
		List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
		List<String> filtered = allowed.stream().filter(filter).collect(Collectors.toList());
		return SharedSuggestionProvider.m_82970_(filtered, builder);
	}

	// ==================== Блокировки ====================
	private static int lockItem(CommandContext<CommandSourceStack> ctx) {
		// Delegates to lockGeneric with the item validator; the manager's boolean result tells
		// whether the lock changed anything.
		return lockGeneric(ctx, "item", IdLockCommand::isValidItemId,
				(m, id) -> m.lockItem(id));
	}

	/**
	 * Block counterpart of lockItem, validated against the block registry.
	 */
	private static int lockBlock(CommandContext<CommandSourceStack> ctx) {
		return lockGeneric(ctx, "block", IdLockCommand::isValidBlockId,
				(m, id) -> m.lockBlock(id));
	}

	/**
	 * Item-block is handled by hand because it must change two lists at once.
	 */
	private static int lockItemBlock(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		if (!isValidItemBlockId(id)) {
			failure(ctx, "Item/Block " + id + " is not a valid item and block");
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		// The two lock calls are separate statements, so the block lock still runs when the item
		// lock returns true; the command succeeds if either list changed, for example when the
		// item was already locked but the block was not.
		boolean itemLocked = manager.lockItem(id);
		boolean blockLocked = manager.lockBlock(id);
		if (itemLocked || blockLocked) {
			// Online players are swept right away so they lose anything the new lock covers.
			removeLockedItemsFromAll(ctx);
			success(ctx, "Item/Block " + id + " locked for everyone.");
			return 1;
		}
		failure(ctx, "Item/Block " + id + " was already locked.");
		return 0;
	}

	/**
	 * Mod ids are checked against IdLockFunction's mod list before the manager locks them.
	 */
	private static int lockMod(CommandContext<CommandSourceStack> ctx) {
		return lockGeneric(ctx, "mod", IdLockCommand::isValidModId,
				(m, id) -> m.lockMod(id));
	}

	/**
	 * Reads the id, validates it, and applies the operation; only a real change triggers the sweep
	 * of online players and a success message, otherwise it reports "was already locked" and
	 * returns 0.
	 */
	private static int lockGeneric(CommandContext<CommandSourceStack> ctx, String type,
								   Predicate<String> validator, LockOperation operation) {
		String id = StringArgumentType.getString(ctx, "id");
		if (!validator.test(id)) {
			failure(ctx, "Invalid " + type + " ID: " + id);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (operation.apply(manager, id)) {
			removeLockedItemsFromAll(ctx);
			// capitalize turns the label into a sentence start, so "mod" prints as "Mod".
			success(ctx, capitalize(type) + " " + id + " locked for everyone.");
			return 1;
		} else {
			failure(ctx, capitalize(type) + " " + id + " was already locked.");
			return 0;
		}
	}

	// ==================== Разблокировки ====================
	private static int unlockItem(CommandContext<CommandSourceStack> ctx) {
		// The manager is fetched before validation, but nothing is changed until the id passes the
		// item check.
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (!isValidItemId(id)) {
			failure(ctx, "Invalid item ID: " + id);
			return 0;
		}
		if (manager.unlockItem(id)) {
			// After a successful unlock, membership in the global item exceptions picks the
			// wording: if the id is listed there, the message says the item is unlocked as an
			// exception while its mod stays locked.
			if (manager.getGlobalItemExceptions().contains(id)) {
				success(ctx, "Item " + id + " unlocked as exception (mod is still locked).");
			} else {
				success(ctx, "Item " + id + " unlocked for everyone.");
			}
			return 1;
		} else {
			// On failure, the namespace before the colon is checked as a mod: for example
			// "examplemod:gear" gives "examplemod", and if that mod is locked the message tells
			// the operator to run the same global enable command again.
			String parentMod = extractModId(id);
			if (manager.isModLocked(parentMod)) {
				failure(ctx, "Item " + id + " is from locked mod '" + parentMod +
						"'. Use /idlock global enable item " + id + " again to add as exception.");
			} else {
				failure(ctx, "Item " + id + " was not locked.");
			}
			return 0;
		}
	}

	/**
	 * Mirrors unlockItem for blocks, using the block registry and the global block exceptions.
	 */
	private static int unlockBlock(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (!isValidBlockId(id)) {
			failure(ctx, "Invalid block ID: " + id);
			return 0;
		}
		if (manager.unlockBlock(id)) {
			if (manager.getGlobalBlockExceptions().contains(id)) {
				success(ctx, "Block " + id + " unlocked as exception (mod is still locked).");
			} else {
				success(ctx, "Block " + id + " unlocked for everyone.");
			}
			return 1;
		} else {
			String parentMod = extractModId(id);
			if (manager.isModLocked(parentMod)) {
				failure(ctx, "Block " + id + " is from locked mod '" + parentMod +
						"'. Use /idlock global enable block " + id + " again to add as exception.");
			} else {
				failure(ctx, "Block " + id + " was not locked.");
			}
			return 0;
		}
	}

	private static int unlockItemBlock(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (!isValidItemBlockId(id)) {
			failure(ctx, "Item/Block " + id + " is not a valid item and block");
			return 0;
		}
		// Both unlocks run; the command succeeds if either changed something, and it uses the
		// exception wording if the id is in either exception list.
		boolean itemUnlocked = manager.unlockItem(id);
		boolean blockUnlocked = manager.unlockBlock(id);
		if (itemUnlocked || blockUnlocked) {
			if (manager.getGlobalItemExceptions().contains(id) ||
					manager.getGlobalBlockExceptions().contains(id)) {
				success(ctx, "Item/Block " + id + " unlocked as exception (mod is still locked).");
			} else {
				success(ctx, "Item/Block " + id + " unlocked for everyone.");
			}
			return 1;
		} else {
			String parentMod = extractModId(id);
			if (manager.isModLocked(parentMod)) {
				failure(ctx, "Item/Block " + id + " is from locked mod '" + parentMod +
						"'. Use /idlock global enable item-block " + id + " again to add as exception.");
			} else {
				failure(ctx, "Item/Block " + id + " was not locked.");
			}
			return 0;
		}
	}

	/**
	 * Mod unlock does no validation, so any typed string reaches the manager, which decides
	 * whether it was locked.
	 */
	private static int unlockMod(CommandContext<CommandSourceStack> ctx) {
		return unlockGeneric(ctx, "mod", IdLockData.IdLockDataManager::unlockMod);
	}

	/**
	 * Shares LockOperation with the lock path, where true means something was unlocked; unlike
	 * lockGeneric, no player sweep follows.
	 */
	private static int unlockGeneric(CommandContext<CommandSourceStack> ctx, String type,
									 LockOperation operation) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (operation.apply(manager, id)) {
			success(ctx, capitalize(type) + " " + id + " unlocked for everyone.");
			return 1;
		} else {
			failure(ctx, capitalize(type) + " " + id + " was not locked.");
			return 0;
		}
	}

	/**
	 * Plain "enable item": success and failure are reported only in terms of the locked item list,
	 * with no exception or parent-mod wording.
	 */
	private static int unlockItemOnly(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (!isValidItemId(id)) {
			failure(ctx, "Invalid item ID: " + id);
			return 0;
		}
		if (manager.unlockItemOnly(id)) {
			success(ctx, "Item " + id + " removed from locked list.");
			return 1;
		} else {
			failure(ctx, "Item " + id + " was not in the locked list.");
			return 0;
		}
	}

	/**
	 * Block counterpart of unlockItemOnly, using unlockBlockOnly and the block registry check.
	 */
	private static int unlockBlockOnly(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (!isValidBlockId(id)) {
			failure(ctx, "Invalid block ID: " + id);
			return 0;
		}
		if (manager.unlockBlockOnly(id)) {
			success(ctx, "Block " + id + " removed from locked list.");
			return 1;
		} else {
			failure(ctx, "Block " + id + " was not in the locked list.");
			return 0;
		}
	}

	private static int unlockItemBlockOnly(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (!isValidItemBlockId(id)) {
			failure(ctx, "Item/Block " + id + " is not a valid item and block");
			return 0;
		}
		// Both *Only calls always run; the command succeeds if either list held the id.
		boolean itemUnlocked = manager.unlockItemOnly(id);
		boolean blockUnlocked = manager.unlockBlockOnly(id);
		if (itemUnlocked || blockUnlocked) {
			success(ctx, "Item/Block " + id + " removed from locked list.");
			return 1;
		} else {
			failure(ctx, "Item/Block " + id + " was not in the locked list.");
			return 0;
		}
	}

	// ==================== Статусы ====================
	private static int statusItem(CommandContext<CommandSourceStack> ctx) {
		// statusGeneric validates the id and then formats whatever status string checkItemStatus
		// returns.
		return statusGeneric(ctx, "item", IdLockCommand::isValidItemId,
				(m, id) -> m.checkItemStatus(id));
	}

	private static int statusBlock(CommandContext<CommandSourceStack> ctx) {
		return statusGeneric(ctx, "block", IdLockCommand::isValidBlockId,
				(m, id) -> m.checkBlockStatus(id));
	}

	/**
	 * Mod ids are not validated here, and the method always returns 1, even for a string that
	 * names no mod.
	 */
	private static int statusMod(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		IdLockData.IdLockDataManager manager = getManager(ctx);
		sendStatusMessage(ctx, "mod", id, manager.checkModStatus(id));
		return 1;
	}

	private static int statusItemBlock(CommandContext<CommandSourceStack> ctx) {
		String id = StringArgumentType.getString(ctx, "id");
		// Rejects ids that are not valid as both an item and a block before the manager is asked
		// for anything.
		if (!isValidItemBlockId(id)) {
			failure(ctx, "Item/Block " + id + " is not a valid item and block");
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		String itemStatus = manager.checkItemStatus(id);
		String blockStatus = manager.checkBlockStatus(id);
		// Counts as locked if either side is LOCKED or MOD_LOCKED; ALLOWED_AS_EXCEPTION or any
		// other code on both sides shows as allowed, which hides the detail that status item or
		// status block would give.
		boolean isLocked = itemStatus.equals("LOCKED") || blockStatus.equals("LOCKED") ||
				itemStatus.equals("MOD_LOCKED") || blockStatus.equals("MOD_LOCKED");
		ctx.getSource().m_288197_(() ->
				isLocked ? Component.m_237113_("§cItem/Block §e" + id + " §cis locked.") :
						Component.m_237113_("§aItem/Block §e" + id + " §ais allowed."), false);
		return 1;
	}

	private static int statusGeneric(CommandContext<CommandSourceStack> ctx, String type,
									 Predicate<String> validator, StatusGetter getter) {
		// The type label stays lowercase in the output, so a locked item prints as "item
		// minecraft:stone is locked."
		String id = StringArgumentType.getString(ctx, "id");
		if (!validator.test(id)) {
			failure(ctx, "Invalid " + type + " ID: " + id);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		sendStatusMessage(ctx, type, id, getter.getStatus(manager, id));
		return 1;
	}

	private static void sendStatusMessage(CommandContext<CommandSourceStack> ctx, String type,
										  String id, String status) {
		Component msg;
		// Recognised codes are LOCKED, MOD_LOCKED (whose message names the namespace via
		// extractModId) and ALLOWED_AS_EXCEPTION; any other string falls through to the plain
		// "allowed" message, and a null status would throw NullPointerException from the string
		// switch.
		switch (status) {
			case "LOCKED" -> msg = Component.m_237113_("§c" + type + " §e" + id + " §cis locked.");
			case "MOD_LOCKED" -> msg = Component.m_237113_("§c" + type + " §e" + id +
					" §cis locked (mod " + extractModId(id) + " is locked).");
			case "ALLOWED_AS_EXCEPTION" -> msg = Component.m_237113_("§a" + type + " §e" + id +
					" §ais allowed as exception (mod is still locked).");
			default -> msg = Component.m_237113_("§a" + type + " §e" + id + " §ais allowed.");
		}
		// msg is assigned on every branch, so it is effectively final and can be captured by the
		// supplier.
		ctx.getSource().m_288197_(() -> msg, false);
	}

	private static int statusPlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		ctx.getSource().m_288197_(() -> Component.m_237113_("§6Player §e" + playerName + "§6 lock status:"), false);
		IdLockData.IdLockDataManager manager = getManager(ctx);
		// Entries come from the UUID-keyed allowlist; the marker entry ALL_MODS, which
		// allowlistClear removes through removeAllModsFromWhitelist, gets its own line instead of
		// being printed as an id.
		List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
		if (allowed.isEmpty()) {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§7No special permissions."), false);
		} else {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§aSpecial permissions:"), false);
			for (String item : allowed) {
				// The enhanced-for variable is a new binding on each iteration, so each supplier
				// captures its own entry.
				ctx.getSource().m_288197_(() -> item.equals("ALL_MODS") ?
						Component.m_237113_("§d• ALL MODS (all mods allowed)") :
						Component.m_237113_("§e• " + item), false);
			}
		}
		return 1;
	}

	// ==================== Списки ====================
	private static int listAll(CommandContext<CommandSourceStack> ctx) {
		// All five lists are fetched up front, then each non-empty one is printed under its
		// heading in a fixed order: mods, items, blocks, item exceptions, block exceptions.
		IdLockData.IdLockDataManager manager = getManager(ctx);
		List<String> lockedMods = manager.getLockedMods();
		List<String> lockedItems = manager.getLockedItems();
		List<String> lockedBlocks = manager.getLockedBlocks();
		List<String> globalItemExceptions = manager.getGlobalItemExceptions();
		List<String> globalBlockExceptions = manager.getGlobalBlockExceptions();

		boolean hasContent = false;
		if (!lockedMods.isEmpty()) {
			hasContent = true;
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Locked mods:"), false);
			for (String m : lockedMods)
				ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + m), false);
		}
		if (!lockedItems.isEmpty()) {
			hasContent = true;
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Locked items:"), false);
			for (String i : lockedItems)
				ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + i), false);
		}
		if (!lockedBlocks.isEmpty()) {
			hasContent = true;
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Locked blocks:"), false);
			for (String b : lockedBlocks)
				ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + b), false);
		}
		if (!globalItemExceptions.isEmpty()) {
			hasContent = true;
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Global item exceptions (allowed despite locked mod):"), false);
			for (String e : globalItemExceptions)
				ctx.getSource().m_288197_(() -> Component.m_237113_("§a• " + e), false);
		}
		if (!globalBlockExceptions.isEmpty()) {
			hasContent = true;
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Global block exceptions (allowed despite locked mod):"), false);
			for (String e : globalBlockExceptions)
				ctx.getSource().m_288197_(() -> Component.m_237113_("§a• " + e), false);
		}
		// hasContent stays false only when all five lists are empty, and then a single summary
		// line replaces the headings.
		if (!hasContent) {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§aNo locked items, blocks or mods."), false);
		}
		return 1;
	}

	// ==================== Разрешения ====================
	private static int allowItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		// Item, block and mod allowances all go into one per-player list through addToWhitelist;
		// they differ only in the validator and the label.
		return allowGeneric(ctx, "item", IdLockCommand::isValidItemId,
				(m, uuid, id) -> m.addToWhitelist(uuid, id));
	}

	private static int allowBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		return allowGeneric(ctx, "block", IdLockCommand::isValidBlockId,
				(m, uuid, id) -> m.addToWhitelist(uuid, id));
	}

	/**
	 * The player is checked before the id, so an offline player is reported even when the id is
	 * also invalid; a single entry covers the id both as an item and as a block.
	 */
	private static int allowItemBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		String id = StringArgumentType.getString(ctx, "id");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		if (!isValidItemBlockId(id)) {
			failure(ctx, "Item/Block " + id + " is not a valid item and block");
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (manager.addToWhitelist(player.m_20148_().toString(), id)) {
			// After the allowlist changes, IdLockFunction processes this player's items again.
			IdLockFunction.removeLockedItemsFromPlayer(player);
			success(ctx, "Item/Block " + id + " allowed for player " + playerName);
			return 1;
		}
		failure(ctx, "Item/Block " + id + " was already allowed for this player.");
		return 0;
	}

	private static int allowMod(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		return allowGeneric(ctx, "mod", IdLockCommand::isValidModId,
				(m, uuid, id) -> m.addToWhitelist(uuid, id));
	}

	/**
	 * Runs the player lookup, then id validation, then the manager call; a false result means the
	 * entry already existed, and that failure message leaves out the id.
	 */
	private static int allowGeneric(CommandContext<CommandSourceStack> ctx, String type,
									Predicate<String> validator, WhitelistOperation operation)
			throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		String id = StringArgumentType.getString(ctx, "id");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		if (!validator.test(id)) {
			failure(ctx, "Invalid " + type + " ID: " + id);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (operation.apply(manager, player.m_20148_().toString(), id)) {
			IdLockFunction.removeLockedItemsFromPlayer(player);
			success(ctx, capitalize(type) + " " + id + " allowed for player " + playerName);
			return 1;
		}
		failure(ctx, capitalize(type) + " was already allowed for this player.");
		return 0;
	}

	/**
	 * Grants the all-mods allowance; false from the manager means the player already had it.
	 */
	private static int allowAllMods(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (manager.addAllModsToWhitelist(player.m_20148_().toString())) {
			IdLockFunction.removeLockedItemsFromPlayer(player);
			success(ctx, "All mods allowed for player " + playerName);
			return 1;
		}
		failure(ctx, "Player already has all mods allowed.");
		return 0;
	}

	// ==================== Отключение разрешений ====================
	private static int denyItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		// Deny handlers do no id validation, so any string reaches removeFromWhitelist, and a
		// false result just reports that it was not allowed.
		return denyGeneric(ctx, "item", (m, uuid, id) -> m.removeFromWhitelist(uuid, id));
	}

	private static int denyBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		return denyGeneric(ctx, "block", (m, uuid, id) -> m.removeFromWhitelist(uuid, id));
	}

	/**
	 * Unlike allowItemBlock, the id is not checked against the registries before removal.
	 */
	private static int denyItemBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		String id = StringArgumentType.getString(ctx, "id");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (manager.removeFromWhitelist(player.m_20148_().toString(), id)) {
			IdLockFunction.removeLockedItemsFromPlayer(player);
			success(ctx, "Item/Block " + id + " denied for player " + playerName);
			return 1;
		}
		failure(ctx, "Item/Block " + id + " was not allowed for this player.");
		return 0;
	}

	private static int denyMod(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		return denyGeneric(ctx, "mod", (m, uuid, id) -> m.removeFromWhitelist(uuid, id));
	}

	/**
	 * Same flow as allowGeneric without validation; the player is swept after a removal because
	 * the dropped allowance may have covered items they hold.
	 */
	private static int denyGeneric(CommandContext<CommandSourceStack> ctx, String type,
								   WhitelistOperation operation) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		String id = StringArgumentType.getString(ctx, "id");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (operation.apply(manager, player.m_20148_().toString(), id)) {
			IdLockFunction.removeLockedItemsFromPlayer(player);
			success(ctx, capitalize(type) + " " + id + " denied for player " + playerName);
			return 1;
		}
		failure(ctx, capitalize(type) + " was not allowed for this player.");
		return 0;
	}

	/**
	 * Counterpart of allowAllMods: removeAllModsFromWhitelist returns false when the player never
	 * had the all-mods allowance.
	 */
	private static int denyAllMods(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		if (manager.removeAllModsFromWhitelist(player.m_20148_().toString())) {
			IdLockFunction.removeLockedItemsFromPlayer(player);
			success(ctx, "All mods denied for player " + playerName);
			return 1;
		}
		failure(ctx, "Player did not have all mods allowed.");
		return 0;
	}

	// ==================== Списки разрешений ====================
	private static int allowlistCheck(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		// Lists entries in the order the manager returns them, with the ALL_MODS marker rendered
		// as a special line.
		List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
		if (allowed.isEmpty()) {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§aPlayer §e" + playerName + " §ahas no allowed items."), false);
		} else {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Allowed items for §e" + playerName + "§6:"), false);
			for (String item : allowed) {
				ctx.getSource().m_288197_(() -> item.equals("ALL_MODS") ?
						Component.m_237113_("§d• ALL MODS (all mods allowed)") :
						Component.m_237113_("§e• " + item), false);
			}
		}
		return 1;
	}

	/**
	 * Only online players are scanned, so allowances of offline players never appear here; because
	 * a HashMap is used, players are listed in no particular order.
	 */
	private static int allowlistCheckAll(CommandContext<CommandSourceStack> ctx) {
		IdLockData.IdLockDataManager manager = getManager(ctx);
		Map<String, List<String>> playersWithPermissions = new HashMap<>();
		for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
			List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
			if (!allowed.isEmpty()) playersWithPermissions.put(player.m_7755_().getString(), allowed);
		}
		if (playersWithPermissions.isEmpty()) {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§aNo online players have allowed items."), false);
		} else {
			ctx.getSource().m_288197_(() -> Component.m_237113_("§6Online players permissions:"), false);
			for (Map.Entry<String, List<String>> entry : playersWithPermissions.entrySet()) {
				ctx.getSource().m_288197_(() -> Component.m_237113_("§e" + entry.getKey() + "§6:"), false);
				for (String item : entry.getValue()) {
					ctx.getSource().m_288197_(() -> item.equals("ALL_MODS") ?
							Component.m_237113_("§d• ALL MODS") :
							Component.m_237113_("§a• " + item), false);
				}
			}
		}
		return 1;
	}

	/**
	 * Fails with 0 if the player has nothing to remove; otherwise it returns the number of entries
	 * actually removed.
	 */
	private static int allowlistClear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		String playerName = StringArgumentType.getString(ctx, "player");
		ServerPlayer player = getPlayer(ctx.getSource(), playerName);
		if (player == null) {
			failure(ctx, "Player not found: " + playerName);
			return 0;
		}
		IdLockData.IdLockDataManager manager = getManager(ctx);
		// Iterates over a copy, so the loop runs over a fixed snapshot while entries are removed
		// from the manager.
		List<String> allowed = new ArrayList<>(manager.getWhitelistedItemsForPlayer(player.m_20148_().toString()));
		if (allowed.isEmpty()) {
			failure(ctx, "Player " + playerName + " has no allowed items.");
			return 0;
		}
		int removedCount = 0;
		for (String item : allowed) {
			// ALL_MODS is removed through removeAllModsFromWhitelist and every other entry through
			// removeFromWhitelist; only true results are counted, so three entries all removed
			// give removedCount 3.
			if (item.equals("ALL_MODS") ? manager.removeAllModsFromWhitelist(player.m_20148_().toString()) : manager.removeFromWhitelist(player.m_20148_().toString(), item)) removedCount++;
		}
		IdLockFunction.removeLockedItemsFromPlayer(player);
		success(ctx, "Removed " + removedCount + " permissions from player " + playerName);
		// The count becomes the command result, so it can exceed 1.
		return removedCount;
	}

	// ==================== Вспомогательные ====================
	private static void removeLockedItemsFromAll(CommandContext<CommandSourceStack> ctx) {
		// Runs the per-player sweep for each online player; offline players are not touched.
		for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_())
			IdLockFunction.removeLockedItemsFromPlayer(player);
	}

	/**
	 * Returns the text before the first colon: "minecraft:stone" gives "minecraft", while "stone"
	 * and ":stone" (colon at index 0) come back unchanged.
	 */
	private static String extractModId(String fullId) {
		int colon = fullId.indexOf(':');
		return colon > 0 ? fullId.substring(0, colon) : fullId;
	}

	/**
	 * Uppercases only the first character, so "mod" becomes "Mod"; null and empty strings are
	 * returned as they are.
	 */
	private static String capitalize(String str) {
		if (str == null || str.isEmpty()) return str;
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**
	 * Lets the lock and mod-unlock handlers share one flow; true means the manager changed
	 * something.
	 */
	private interface LockOperation {
		boolean apply(IdLockData.IdLockDataManager m, String id);
	}

	/**
	 * Allowlist change taking the player's UUID string and an id; true means the allowlist
	 * changed.
	 */
	private interface WhitelistOperation {
		boolean apply(IdLockData.IdLockDataManager m, String uuid, String id);
	}

	/**
	 * Produces the status code string that sendStatusMessage switches on.
	 */
	private interface StatusGetter {
		String getStatus(IdLockData.IdLockDataManager m, String id);
	}
}
