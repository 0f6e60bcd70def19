/*
 * Registers the /idcontrol command tree, which only sources passing a permission check at level 2
 * can use, and routes each subcommand to a static handler. Each handler reads its arguments,
 * checks them against the item registry or the known mod ids, and changes state through the
 * server's IdDisableData manager. Handlers that disable content or change a whitelist then call
 * IdDisableFunction to strip items, either from every online player or from the one named. Players
 * are found by name among those online, but whitelist entries are keyed by the player's UUID
 * string. Handlers return 1 when they act or report, and 0 after sending a failure message.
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

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.mcreator.smp.utilities.IdDisableData;
import net.mcreator.smp.utilities.IdDisableFunction;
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
 * The event bus subscription lets the static registerCommand method receive RegisterCommandsEvent
 * with no manual hookup. The class keeps no instance state, only static suggestion providers and
 * static handlers.
 */
@Mod.EventBusSubscriber
public class IdDisableCommand {

    // === Константы для подсказок ===
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(
                    IdDisableFunction.getItemSuggestions(builder.getRemaining()), builder
            );

    /**
     * Works like the item provider above. The text typed so far goes to IdDisableFunction, and the
     * returned list goes to the shared suggest helper, which builds suggestions that match the
     * builder's remaining input.
     */
    private static final SuggestionProvider<CommandSourceStack> MOD_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(
                    IdDisableFunction.getModSuggestions(builder.getRemaining()), builder
            );

    /**
     * Any online player is offered, including players with no whitelist entries. The list is
     * rebuilt on every suggestion request, so it follows joins and leaves.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(getOnlinePlayerNames(ctx), builder);

    // Вспомогательный метод для получения имён онлайн-игроков
    private static List<String> getOnlinePlayerNames(CommandContext<CommandSourceStack> ctx) {
        // Takes each online player's display name and sorts in natural String order, so uppercase
        // names come first: "Steve" sorts before "alex".
        return ctx.getSource().m_81377_().m_6846_().m_11314_().stream()
                .map(p -> p.m_7755_().getString())
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * Builds the whole tree bottom-up from literal and argument builders. Nothing is reachable
     * until the final attach-and-register steps at the end.
     */
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission requirement sits on the root literal. Every subcommand is reachable only
        // through this node, so the single check gates them all.
        LiteralArgumentBuilder<CommandSourceStack> permission =
                Commands.m_82127_("idcontrol")
                        .requires(s -> s.m_6761_(2));

        // The plain disable branch uses the same handlers as global disable. Validation happens
        // inside the handlers, not in the argument parser.
        LiteralArgumentBuilder<CommandSourceStack> disable = Commands.m_82127_("disable");
        disable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdDisableCommand::disableItem)));
        disable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdDisableCommand::disableMod)));

        // Plain "enable item" goes to enableItemOnly, while "global enable item" goes to
        // enableItem. These are the only two paths in the tree that differ.
        LiteralArgumentBuilder<CommandSourceStack> enable = Commands.m_82127_("enable");
        enable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdDisableCommand::enableItemOnly)));
        // Suggestions here come from the manager's current disabled-mod list rather than all mods,
        // so only mods that can actually be enabled are offered. The list is read at suggestion
        // time.
        enable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id",
                        (ctx, builder) -> suggestDisabled(ctx, builder, m -> m.getDisabledMods()))
                        .executes(IdDisableCommand::enableMod)));

        // === global команды ===
        LiteralArgumentBuilder<CommandSourceStack> global = Commands.m_82127_("global");
        // Mirrors the plain disable branch: the same two handlers for item and mod.
        LiteralArgumentBuilder<CommandSourceStack> globalDisable = Commands.m_82127_("disable");
        globalDisable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdDisableCommand::disableItem)));
        globalDisable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdDisableCommand::disableMod)));

        LiteralArgumentBuilder<CommandSourceStack> globalEnable = Commands.m_82127_("enable");
        // enableItem reports a different message when the item ends up in the global exceptions
        // list, which is how an item of a disabled mod is reported as re-enabled.
        globalEnable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdDisableCommand::enableItem)));
        globalEnable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id",
                        (ctx, builder) -> suggestDisabled(ctx, builder, m -> m.getDisabledMods()))
                        .executes(IdDisableCommand::enableMod)));

        // The global literal has no executes of its own, so "/idcontrol global" alone does not
        // run.
        global.then(globalDisable).then(globalEnable);

        // === информация ===
        LiteralArgumentBuilder<CommandSourceStack> list = Commands.m_82127_("list")
                .executes(IdDisableCommand::listAll);

        // Status handlers only read state and always return 1; an unknown id is reported through
        // whatever status string the manager returns.
        LiteralArgumentBuilder<CommandSourceStack> status =
                Commands.m_82127_("status");
        status.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdDisableCommand::statusItem)));
        status.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdDisableCommand::statusMod)));
        // The player name is a single-word argument, so a space ends it. The name is resolved
        // against online players only when the handler runs.
        status.then(Commands.m_82127_("player")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(IdDisableCommand::statusPlayer)));

        // === управление whitelist ===
        LiteralArgumentBuilder<CommandSourceStack> allow = Commands.m_82127_("allow");
        // This one player builder is reused for the item, mod and all branches. Brigadier merges
        // the repeated "player" child under allow, so all three literals end up beneath one player
        // argument.
        RequiredArgumentBuilder<CommandSourceStack, String> allowPlayer =
                Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS);
        allow.then(allowPlayer.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdDisableCommand::allowItem))));
        allow.then(allowPlayer.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdDisableCommand::allowMod))));
        allow.then(allowPlayer.then(Commands.m_82127_("all")
                .executes(IdDisableCommand::allowAllMods)));

        LiteralArgumentBuilder<CommandSourceStack> deny = Commands.m_82127_("deny");
        // Same pattern as allowPlayer. The deny id suggestions come from the player's current
        // whitelist instead of the registry or the mod list.
        RequiredArgumentBuilder<CommandSourceStack, String> denyPlayer =
                Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS);
        // → deny item фильтрует whitelist (все элементы)
        deny.then(denyPlayer.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id",
                        (ctx, builder) -> suggestWhitelisted(ctx, builder, id -> true))
                        .executes(IdDisableCommand::denyItem))));
        // → deny mod фильтрует whitelist (только id без ":")
        deny.then(denyPlayer.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id",
                        (ctx, builder) -> suggestWhitelisted(ctx, builder, id -> !id.contains(":")))
                        .executes(IdDisableCommand::denyMod))));
        // → deny all — ничего не нужно предлагать (только имя игрока)
        deny.then(denyPlayer.then(Commands.m_82127_("all")
                .executes(IdDisableCommand::denyAllMods)));

        // check lists a player's whitelist. clear empties it and then strips that player's items.
        LiteralArgumentBuilder<CommandSourceStack> allowlist = Commands.m_82127_("allowlist");
        allowlist.then(Commands.m_82127_("check")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(IdDisableCommand::allowlistCheck)));
        allowlist.then(Commands.m_82127_("clear")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(IdDisableCommand::allowlistClear)));

        // Every branch must be attached to the permission-gated root here; a builder that is built
        // but not attached would never be reachable.
        permission.then(disable)
                .then(enable)
                .then(global)
                .then(list)
                .then(status)
                .then(allow)
                .then(deny)
                .then(allowlist);

        // Registers one root literal that contains every branch.
        dispatcher.register(permission);
    }

    // ========== Вспомогательные методы ==========
    private static RequiredArgumentBuilder<CommandSourceStack, String> argumentWithSuggestion(
            String name, SuggestionProvider<CommandSourceStack> suggester) {
        // A greedy string takes the rest of the input, spaces included, so an id argument must be
        // the last one in its branch, as it is everywhere here. An id with spaces is still passed
        // on and then fails validation.
        return Commands.m_82129_(name, StringArgumentType.greedyString()).suggests(suggester);
    }

    private static IdDisableData.IdDisableDataManager getManager(CommandSourceStack source) {
        // Fetches the server's manager on every call. This class keeps no reference to it, so each
        // handler sees the current state.
        return IdDisableData.getDataManager(source.m_81377_());
    }

    private static IdDisableData.IdDisableDataManager getManager(CommandContext<CommandSourceStack> ctx) {
        // Convenience overload so handlers can pass the context directly.
        return getManager(ctx.getSource());
    }

    private static ServerPlayer getPlayer(CommandSourceStack source, String name) {
        // Exact-name lookup among online players; an offline or misspelled name gives null, and
        // every caller checks for that.
        return source.m_81377_().m_6846_().m_11255_(name);
    }

    private static void success(CommandContext<CommandSourceStack> ctx, String message) {
        // Prefixes the green colour code. The true flag marks the feedback for broadcast to other
        // operators as well as the sender.
        ctx.getSource().m_288197_(() -> Component.m_237113_("§a" + message), true);
    }

    private static void failure(CommandContext<CommandSourceStack> ctx, String message) {
        // Prefixes the red colour code; failure text goes only to the command source.
        ctx.getSource().m_81352_(Component.m_237113_("§c" + message));
    }

    private static boolean isValidItemId(String id) {
        // A malformed id such as "Stone Block" (uppercase and a space) parses to null, so the
        // check returns false without throwing. A bare "stone" gets the default "minecraft"
        // namespace and is then looked up in the item registry as "minecraft:stone".
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return loc != null && BuiltInRegistries.f_257033_.m_7804_(loc);
    }

    private static boolean isValidModId(String id) {
        // Exact, case-sensitive membership in the set of known mod ids; no namespace defaulting as
        // for items.
        return IdDisableFunction.getAllModIds().contains(id);
    }

    private static CompletableFuture<Suggestions> suggestDisabled(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder,
            Function<IdDisableData.IdDisableDataManager, List<String>> getter) {
        // The getter chooses which manager list to offer, and it is applied at suggestion time so
        // the list reflects current state.
        return SharedSuggestionProvider.m_82970_(getter.apply(getManager(ctx)), builder);
    }

    // Подсказки только из whitelist игрока, с дополнительным фильтром
    private static CompletableFuture<Suggestions> suggestWhitelisted(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder,
            Predicate<String> filter) {

        // Reads the already-parsed player argument. This works because in the deny branches the id
        // argument comes after the player argument.
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        // An offline or unknown player gives no suggestions instead of an error, since suggestion
        // providers should not fail.
        if (player == null) {
            return Suggestions.empty();
        }

        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        // Whitelist entries are stored per UUID string, so the lookup needs the online player
        // object, not just the typed name.
        List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
        // The filter decides which entries show. For deny mod, "create" and "ALL_MODS" are kept
        // while "create:wrench" is dropped, because only the last contains a colon.
        List<String> filtered = allowed.stream()
                .filter(filter)
                .collect(Collectors.toList());
        return SharedSuggestionProvider.m_82970_(filtered, builder);
    }

    /**
     * Validates against the item registry before the manager records the id as disabled.
     */
    private static int disableItem(CommandContext<CommandSourceStack> ctx) {
        return disableGeneric(ctx, "item",
                id -> isValidItemId(id),
                (m, id) -> m.disableItem(id));
    }

    /**
     * Validates against the known mod ids before the manager records the mod as disabled.
     */
    private static int disableMod(CommandContext<CommandSourceStack> ctx) {
        return disableGeneric(ctx, "mod",
                id -> isValidModId(id),
                (m, id) -> m.disableMod(id));
    }

    /**
     * Shared flow for both disable commands: validate, apply, sweep the online players, then
     * report. The type string only shapes the messages.
     */
    private static int disableGeneric(CommandContext<CommandSourceStack> ctx, String type,
                                      Predicate<String> validator, DisableOperation operation) {
        String id = StringArgumentType.getString(ctx, "id");
        // An invalid id fails before the manager is touched, so nothing is stored and nothing is
        // swept.
        if (!validator.test(id)) {
            failure(ctx, "Invalid " + type + " ID: " + id);
            return 0;
        }

        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        // The operation returns true only when stored state changed. False means the id was
        // already disabled, so no sweep runs and the command returns 0.
        if (operation.apply(manager, id)) {
            // Sweeps only after a real change, so items held by players who are online now are
            // removed right away.
            removeDisabledItemsFromAll(ctx);
            success(ctx, capitalize(type) +
                    " " + id + " disabled for all players (except whitelist).");
            return 1;
        } else {
            failure(ctx, capitalize(type) +
                    " " + id + " was already disabled.");
            return 0;
        }
    }

    /**
     * Used only by "global enable item". Unlike enableItemOnly, it chooses its message by whether
     * the id ended up among the global exceptions.
     */
    private static int enableItem(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdDisableData.IdDisableDataManager manager = getManager(ctx);

        if (!isValidItemId(id)) {
            failure(ctx, "Invalid item ID: " + id);
            return 0;
        }

        // After a successful enable, the exceptions list tells apart an item that was simply
        // re-enabled from one enabled while its mod stays disabled.
        if (manager.enableItem(id)) {
            if (manager.getGlobalExceptions().contains(id)) {
                success(ctx, "Item " + id + " enabled as exception (mod is still disabled).");
            } else {
                success(ctx, "Item " + id + " enabled for all players.");
            }
            return 1;
        } else {
            // When the manager reports no change, the parent mod is derived from the id to explain
            // why: "create:wrench" gives "create", and if that mod is disabled the hint message is
            // sent instead.
            String parentMod = extractModId(id);
            if (manager.isModDisabled(parentMod)) {
                failure(ctx, "Item " + id + " is from disabled mod '" + parentMod + "'. Use /idcontrol global enable item " + id + " again to add as exception.");
            } else {
                failure(ctx, "Item " + id + " was not disabled.");
            }
            return 0;
        }
    }

    /**
     * There is no validity check; the id goes straight to the manager, so an unknown mod id just
     * yields "was not disabled".
     */
    private static int enableMod(CommandContext<CommandSourceStack> ctx) {
        return enableGeneric(ctx, "mod", (m, id) -> m.enableMod(id));
    }

    /**
     * Shares the DisableOperation shape with disableGeneric but runs no sweep, since enabling
     * removes nothing from players.
     */
    private static int enableGeneric(CommandContext<CommandSourceStack> ctx, String type,
                                     DisableOperation operation) {
        String id = StringArgumentType.getString(ctx, "id");
        IdDisableData.IdDisableDataManager manager = getManager(ctx);

        if (operation.apply(manager, id)) {
            success(ctx, capitalize(type) +
                    " " + id + " enabled for all players.");
            return 1;
        } else {
            failure(ctx, capitalize(type) +
                    " " + id + " was not disabled.");
            return 0;
        }
    }

    /**
     * Reached through plain "enable item". It only takes the id off the disabled list and never
     * records an exception.
     */
    private static int enableItemOnly(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdDisableData.IdDisableDataManager manager = getManager(ctx);

        if (!isValidItemId(id)) {
            failure(ctx, "Invalid item ID: " + id);
            return 0;
        }

        if (manager.enableItemOnly(id)) {
            success(ctx, "Item " + id + " removed from disabled list.");
            return 1;
        } else {
            failure(ctx, "Item " + id + " was not in the disabled list.");
            return 0;
        }
    }

    /**
     * Prints three lists from the manager: disabled mods, disabled items and global exceptions.
     */
    private static int listAll(CommandContext<CommandSourceStack> ctx) {
        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        List<String> disabledMods = manager.getDisabledMods();
        List<String> disabledItems = manager.getDisabledItems();
        List<String> globalExceptions = manager.getGlobalExceptions();

        // With all three empty, a single "No disabled content." line is sent and the command still
        // counts as success.
        if (disabledMods.isEmpty() && disabledItems.isEmpty() && globalExceptions.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aNo disabled content."), false);
            return 1;
        }

        // Each section prints only when its list is non-empty, always in the order mods, items,
        // exceptions. Gold headers, yellow entries, and green for exceptions.
        if (!disabledMods.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Disabled mods:"), false);
            for (String modId : disabledMods) {
                ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + modId), false);
            }
        }
        if (!disabledItems.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Disabled items:"), false);
            for (String itemId : disabledItems) {
                ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + itemId), false);
            }
        }
        if (!globalExceptions.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Global exceptions (items enabled despite disabled mod):"), false);
            for (String itemId : globalExceptions) {
                ctx.getSource().m_288197_(() -> Component.m_237113_("§a• " + itemId), false);
            }
        }
        return 1;
    }

    /**
     * The manager works out the status string; this method only formats it, and always returns 1
     * whatever the status.
     */
    private static int statusItem(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        String status = manager.checkItemStatus(id);
        sendStatusMessage(ctx, "item", id, status);
        return 1;
    }

    /**
     * Same as statusItem but asks the manager for a mod's status.
     */
    private static int statusMod(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        String status = manager.checkModStatus(id);
        sendStatusMessage(ctx, "mod", id, status);
        return 1;
    }

    private static void sendStatusMessage(CommandContext<CommandSourceStack> ctx, String type,
                                          String id, String status) {
        // Known strings are "DISABLED", "MOD_DISABLED" and "ENABLED_AS_EXCEPTION". Any other
        // string, including one the manager might add later, falls to the default "enabled for
        // everyone" message.
        Component msg = switch (status) {
            case "DISABLED" -> Component.m_237113_("§c" + type + " §e" + id + " §cis disabled for everyone (except whitelist).");
            case "MOD_DISABLED" -> {
                // For an item id "create:wrench" this gives "create". A mod id has no colon and
                // comes back unchanged.
                String modId = extractModId(id);
                yield Component.m_237113_("§c" + type + " §e" + id + " §cis disabled (mod §e" + modId + "§c is disabled).");
            }
            case "ENABLED_AS_EXCEPTION" -> Component.m_237113_("§a" + type + " §e" + id + " §ais enabled as exception (mod is still disabled).");
            default -> Component.m_237113_("§a" + type + " §e" + id + " §ais enabled for everyone.");
        };
        // The message is built once above; the supplier just returns it.
        ctx.getSource().m_288197_(() -> msg, false);
    }

    /**
     * Sends a header line and then the player's whitelist entries from the manager.
     */
    private static int statusPlayer(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        // Only online players can be inspected, since the UUID comes from the live player object.
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }

        ctx.getSource().m_288197_(() -> Component.m_237113_("§6Player §e" + playerName + "§6 status:"), false);
        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        List<String> whitelisted = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
        if (whitelisted.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§7• No items in whitelist"), false);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§a• Whitelisted items:"), false);
            for (String item : whitelisted) {
                ctx.getSource().m_288197_(() -> {
                    // "ALL_MODS" is a sentinel entry standing for every mod, so it is shown in
                    // magenta with its own wording instead of as a raw id.
                    if (item.equals("ALL_MODS")) {
                        return Component.m_237113_("§d• ALL MODS (all mods allowed)");
                    } else {
                        return Component.m_237113_("§e• " + item);
                    }
                }, false);
            }
        }
        return 1;
    }

    /**
     * Item and mod allows call the same addToWhitelist; only the validator differs, so both kinds
     * of ids share one per-player list.
     */
    private static int allowItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return allowGeneric(ctx, "item",
                id -> isValidItemId(id),
                (m, uuid, id) -> m.addToWhitelist(uuid, id));
    }

    /**
     * A mod id is stored without a colon, which is what lets the deny mod suggestions tell it
     * apart from item ids.
     */
    private static int allowMod(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return allowGeneric(ctx, "mod",
                id -> isValidModId(id),
                (m, uuid, id) -> m.addToWhitelist(uuid, id));
    }

    /**
     * Order of checks: player lookup, then id validation, then the manager. An offline player is
     * reported even when the id is also invalid.
     */
    private static int allowGeneric(CommandContext<CommandSourceStack> ctx, String type,
                                    Predicate<String> validator, WhitelistOperation operation) throws CommandSyntaxException {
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

        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        // True means the id was newly added; false means it was already there, and no sweep runs.
        if (operation.apply(manager, player.m_20148_().toString(), id)) {
            // Sweeps only this player, since only their whitelist changed.
            IdDisableFunction.removeDisabledItemsFromPlayer(player);
            success(ctx, capitalize(type) +
                    " " + id + " allowed for player " + playerName);
            return 1;
        } else {
            // The failure text leaves out the id and player name; only the type word is
            // capitalised into it.
            failure(ctx, capitalize(type) +
                    " was already allowed for this player.");
            return 0;
        }
    }

    /**
     * Stores the ALL_MODS entry through its own manager call instead of an id argument, which is
     * why the "all" literal takes no id.
     */
    private static int allowAllMods(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        // False from the manager means the player already has the all-mods entry.
        if (manager.addAllModsToWhitelist(player.m_20148_().toString())) {
            IdDisableFunction.removeDisabledItemsFromPlayer(player);
            success(ctx, "All mods allowed for player " + playerName);
            return 1;
        } else {
            failure(ctx, "Player already has all mods allowed.");
            return 0;
        }
    }

    /**
     * Deny runs no validator, so any string is passed to removeFromWhitelist; an id not on the
     * list just makes the manager return false.
     */
    private static int denyItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return denyGeneric(ctx, "item", (m, uuid, id) -> m.removeFromWhitelist(uuid, id));
    }

    /**
     * Identical to denyItem apart from the type word used in the messages.
     */
    private static int denyMod(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return denyGeneric(ctx, "mod", (m, uuid, id) -> m.removeFromWhitelist(uuid, id));
    }

    /**
     * Same shape as allowGeneric without validation. After a removal, the sweep strips items the
     * player is no longer allowed to keep.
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

        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        // False means the id was not on the player's whitelist, so nothing changed.
        if (operation.apply(manager, player.m_20148_().toString(), id)) {
            IdDisableFunction.removeDisabledItemsFromPlayer(player);
            success(ctx, capitalize(type) +
                    " " + id + " denied for player " + playerName);
            return 1;
        } else {
            failure(ctx, capitalize(type) +
                    " was not allowed for this player.");
            return 0;
        }
    }

    /**
     * Removes only the ALL_MODS entry; individually allowed items and mods stay on the whitelist.
     */
    private static int denyAllMods(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        if (manager.removeAllModsFromWhitelist(player.m_20148_().toString())) {
            IdDisableFunction.removeDisabledItemsFromPlayer(player);
            success(ctx, "All mods denied for player " + playerName);
            return 1;
        } else {
            failure(ctx, "Player did not have all mods allowed.");
            return 0;
        }
    }

    /**
     * Shows the same entries as "status player" but with its own header and empty-list wording.
     */
    private static int allowlistCheck(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }

        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        List<String> whitelisted = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
        if (whitelisted.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aPlayer §e" + playerName + " §ahas no allowed items."), false);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Allowed items for §e" + playerName + "§6:"), false);
            for (String item : whitelisted) {
                ctx.getSource().m_288197_(() -> {
                    if (item.equals("ALL_MODS")) {
                        return Component.m_237113_("§d• ALL MODS (all mods allowed)");
                    } else {
                        return Component.m_237113_("§e• " + item);
                    }
                }, false);
            }
        }
        return 1;
    }

    /**
     * Rejects an empty whitelist as a failure instead of clearing nothing.
     */
    private static int allowlistClear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }

        IdDisableData.IdDisableDataManager manager = getManager(ctx);
        List<String> whitelisted = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
        // With no entries, clearPlayerWhitelist is never called and no sweep runs.
        if (whitelisted.isEmpty()) {
            failure(ctx, "Player " + playerName + " has no allowed items.");
            return 0;
        }

        // Clears first and sweeps second, so the player's items are checked against the emptied
        // whitelist.
        manager.clearPlayerWhitelist(player.m_20148_().toString());
        IdDisableFunction.removeDisabledItemsFromPlayer(player);
        success(ctx, "Removed all permissions from player " + playerName);
        return 1;
    }

    // ========== Вспомогательные классы и методы ==========
    private interface DisableOperation {
        /**
         * disableGeneric passes disabling operations and enableGeneric enabling ones. The result
         * only says whether the stored state changed.
         */
        boolean apply(IdDisableData.IdDisableDataManager manager, String id);
    }

    /**
     * Receives the player's UUID string and the raw id argument; returns true only when the
     * whitelist actually changed.
     */
    private interface WhitelistOperation {
        boolean apply(IdDisableData.IdDisableDataManager manager, String uuid, String id);
    }

    /**
     * Covers online players only; players who are offline are not touched by this sweep.
     */
    private static void removeDisabledItemsFromAll(CommandContext<CommandSourceStack> ctx) {
        for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
            IdDisableFunction.removeDisabledItemsFromPlayer(player);
        }
    }

    /**
     * Splits at the first colon, but only when it is past position 0. "minecraft:stone" gives
     * "minecraft", "create" stays "create", and ":x" is returned whole because the colon is at
     * index 0.
     */
    private static String extractModId(String fullId) {
        int colon = fullId.indexOf(':');
        return colon > 0 ? fullId.substring(0, colon) : fullId;
    }

    /**
     * Upper-cases only the first character: "item" becomes "Item". Null or empty input is returned
     * unchanged, so substring never runs on an empty string.
     */
    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
