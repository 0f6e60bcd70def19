/*
 * Builds one /idrestrict command tree and turns each subcommand into a call on the IdBanData
 * manager that belongs to the running server. The disable, enable, global and status branches
 * handle server-wide bans of items, blocks and whole mods. The allow, deny and allowlist branches
 * handle per-player exceptions, stored under the string form of each player's m_20148_(). Every
 * handler reads its arguments from the Brigadier context, checks them first, then calls the
 * manager and sends a colored success or failure message. Handlers return 1 when something changed
 * or was shown and 0 when they refuse.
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

import net.mcreator.smp.utilities.IdBanData;
import net.mcreator.smp.utilities.IdBanFunction;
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
 * registerCommand and all other members are static, so the event bus can call the handler with no
 * instance. The class itself keeps no ban state: every handler fetches the manager again from the
 * command source each time it runs.
 */
@Mod.EventBusSubscriber
public class IdBanCommand {

    // ---------- Suggestion Providers ----------
    private static final SuggestionProvider<CommandSourceStack> ITEM_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(
                    IdBanFunction.getItemSuggestions(builder.getRemaining()), builder);

    /**
     * Block suggestions are built the same way as item suggestions. The text typed so far is
     * passed unchanged to IdBanFunction, which filters it.
     */
    private static final SuggestionProvider<CommandSourceStack> BLOCK_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(
                    IdBanFunction.getBlockSuggestions(builder.getRemaining()), builder);

    /**
     * Mod suggestions come from IdBanFunction and are filtered by the typed text. The same
     * provider serves disable, global disable, status and allow, while enable mod offers only the
     * mods that are currently banned.
     */
    private static final SuggestionProvider<CommandSourceStack> MOD_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(
                    IdBanFunction.getModSuggestions(builder.getRemaining()), builder);

    /**
     * Merges item and block candidates for the item-block subcommands. The result is not limited
     * to ids that are both an item and a block, so the handler's isValidItemBlockId check can
     * still reject a suggested id.
     */
    private static final SuggestionProvider<CommandSourceStack> ITEM_BLOCK_SUGGESTIONS =
            (ctx, builder) -> {
                // Only this provider lowercases the input before filtering. The other providers
                // pass getRemaining() unchanged, so typing "Minecraft:" may match here but not in
                // the item-only list.
                String input = builder.getRemaining().toLowerCase();
                // A HashSet drops an id that appears in both the item and the block lists, so it
                // is suggested once. The order of the set is not defined, and it is copied into an
                // ArrayList for the suggestion call.
                Set<String> suggestions = new HashSet<>();
                // Добавляем предметы
                suggestions.addAll(IdBanFunction.getItemSuggestions(input));
                // Добавляем блоки
                suggestions.addAll(IdBanFunction.getBlockSuggestions(input));
                // Возвращаем список
                return SharedSuggestionProvider.m_82970_(new ArrayList<>(suggestions), builder);
            };

    /**
     * Suggests the names of the server's current players, worked out fresh on each request. It is
     * used wherever a player argument appears.
     */
    private static final SuggestionProvider<CommandSourceStack> PLAYER_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(getOnlinePlayerNames(ctx), builder);

    private static List<String> getOnlinePlayerNames(CommandContext<CommandSourceStack> ctx) {
        // Names come from the string form of each player's m_7755_() and are sorted
        // alphabetically, so the suggestion order stays the same from one request to the next.
        return ctx.getSource().m_81377_().m_6846_().m_11314_().stream()
                .map(p -> p.m_7755_().getString())
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * Builds the whole tree under one root literal and registers it once. Because every branch
     * hangs under the root, the requires predicate on the root guards every subcommand.
     */
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Корневая команда с правом уровня 2 (только op)
        LiteralArgumentBuilder<CommandSourceStack> permission =
                Commands.m_82127_("idrestrict")
                .requires(source -> source.m_6761_(2));

        // ==================== DISABLE ====================
        LiteralArgumentBuilder<CommandSourceStack> disable = Commands.m_82127_("disable");
        // item
        disable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdBanCommand::disableItem)));
        // block
        disable.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::disableBlock)));
        // item-block
        disable.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::disableItemBlock)));
        // mod
        disable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdBanCommand::disableMod)));

        // ==================== ENABLE ====================
        LiteralArgumentBuilder<CommandSourceStack> enable = Commands.m_82127_("enable");
        // Plain enable calls unbanItemOnly, while the global branch calls unbanItem. This choice
        // decides whether a mod-wide ban is touched, so the two branches differ only in their
        // handlers.
        enable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdBanCommand::enableItem)));
        enable.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::enableBlock)));
        enable.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::enableItemBlock)));
        // Suggestions here come from getBannedMods, so only mods that are currently banned are
        // offered. The typed value is still passed to enableMod without any validation.
        enable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", (ctx, builder) ->
                        suggestBanned(ctx, builder, m -> m.getBannedMods()))
                        .executes(IdBanCommand::enableMod)));

        // ==================== GLOBAL ====================
        LiteralArgumentBuilder<CommandSourceStack> global = Commands.m_82127_("global");
        // global enable
        LiteralArgumentBuilder<CommandSourceStack> globalEnable = Commands.m_82127_("enable");
        // Global enable uses unbanItem and unbanBlock. Their handlers can report that an id was
        // kept as an exception while its mod stays disabled.
        globalEnable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdBanCommand::globalEnableItem)));
        globalEnable.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::globalEnableBlock)));
        globalEnable.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::globalEnableItemBlock)));
        // Global enable mod calls the same enableMod handler as plain enable mod, so the two paths
        // behave alike for mods.
        globalEnable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", (ctx, builder) ->
                        suggestBanned(ctx, builder, m -> m.getBannedMods()))
                        .executes(IdBanCommand::enableMod)));

        // global disable
        LiteralArgumentBuilder<CommandSourceStack> globalDisable = Commands.m_82127_("disable");
        // Each global disable subcommand calls the same handler as the matching plain disable
        // subcommand. Only the command path differs.
        globalDisable.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdBanCommand::disableItem)));
        globalDisable.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::disableBlock)));
        globalDisable.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::disableItemBlock)));
        globalDisable.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdBanCommand::disableMod)));

        // global has no executes of its own, so running "/idrestrict global" alone is incomplete.
        // An enable or disable child must follow.
        global.then(globalEnable).then(globalDisable);

        // ==================== STATUS ====================
        LiteralArgumentBuilder<CommandSourceStack> status = Commands.m_82127_("status");
        // status with no further argument prints the same full listing as the list subcommand.
        status.executes(IdBanCommand::listAll);
        status.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdBanCommand::checkItem)));
        status.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::checkBlock)));
        status.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::checkItemBlock)));
        status.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdBanCommand::checkMod)));
        // This player argument uses word(), so a name with spaces cannot be entered. The handler
        // looks the player up by this exact string.
        status.then(Commands.m_82127_("player")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(IdBanCommand::checkPlayerStatus)));

        // ==================== LIST ====================
        LiteralArgumentBuilder<CommandSourceStack> list =
                Commands.m_82127_("list")
                .executes(IdBanCommand::listAll);

        // ==================== ALLOW ====================
        LiteralArgumentBuilder<CommandSourceStack> allow = Commands.m_82127_("allow");
        // The player argument is a single word placed before the kind literal, so it is parsed
        // first. The id after it is greedy and takes the rest of the line.
        RequiredArgumentBuilder<CommandSourceStack, String> allowBase =
                Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS);

        allowBase.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", ITEM_SUGGESTIONS)
                        .executes(IdBanCommand::allowItem)));
        allowBase.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::allowBlock)));
        allowBase.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", ITEM_BLOCK_SUGGESTIONS)
                        .executes(IdBanCommand::allowItemBlock)));
        allowBase.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", MOD_SUGGESTIONS)
                        .executes(IdBanCommand::allowMod)));
        // "all" takes no id. It calls addAllModsToWhitelist instead of storing a single entry.
        allowBase.then(Commands.m_82127_("all")
                .executes(IdBanCommand::allowAllMods));
        allow.then(allowBase);

        // ==================== DENY ====================
        LiteralArgumentBuilder<CommandSourceStack> deny = Commands.m_82127_("deny");
        RequiredArgumentBuilder<CommandSourceStack, String> denyBase =
                Commands.m_82129_("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS);

        // Deny suggestions list what this player is already allowed, not the registry. The item
        // filter accepts every entry, so block ids and mod ids are offered for deny item as well.
        denyBase.then(Commands.m_82127_("item")
                .then(argumentWithSuggestion("id", (ctx, builder) ->
                        suggestWhitelisted(ctx, builder, id -> true))
                        .executes(IdBanCommand::denyItem)));
        // The block filter keeps only entries that exist in the block registry. Item ids that are
        // also blocks pass this filter too.
        denyBase.then(Commands.m_82127_("block")
                .then(argumentWithSuggestion("id", (ctx, builder) ->
                        suggestWhitelisted(ctx, builder, IdBanCommand::isValidBlockId))
                        .executes(IdBanCommand::denyBlock)));
        // Only entries that are both a registered item and a registered block are suggested for
        // deny item-block.
        denyBase.then(Commands.m_82127_("item-block")
                .then(argumentWithSuggestion("id", (ctx, builder) ->
                        suggestWhitelisted(ctx, builder, IdBanCommand::isValidItemBlockId))
                        .executes(IdBanCommand::denyItemBlock)));
        // Mod entries are told apart by having no colon, since item and block ids are written as
        // namespace:path. For example "examplemod" is kept and "examplemod:gear" is dropped.
        denyBase.then(Commands.m_82127_("mod")
                .then(argumentWithSuggestion("id", (ctx, builder) ->
                        suggestWhitelisted(ctx, builder, id -> !id.contains(":")))
                        .executes(IdBanCommand::denyMod)));
        // Calls removeAllModsFromWhitelist, which undoes allow <player> all.
        denyBase.then(Commands.m_82127_("all")
                .executes(IdBanCommand::denyAllMods));
        deny.then(denyBase);

        // ==================== ALLOWLIST ====================
        LiteralArgumentBuilder<CommandSourceStack> allowlist = Commands.m_82127_("allowlist");
        // "allowlist check" with a player shows that one player. Without a player it runs
        // checkAllAllowlist, which covers only the players currently on the server.
        allowlist.then(Commands.m_82127_("check")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(IdBanCommand::checkAllowlist))
                .executes(IdBanCommand::checkAllAllowlist));
        // clear needs a player name. There is no form of clear that empties every player's list at
        // once.
        allowlist.then(Commands.m_82127_("clear")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .suggests(PLAYER_SUGGESTIONS)
                        .executes(IdBanCommand::clearAllowlist)));

        // Собираем всё
        permission
                .then(disable)
                .then(enable)
                .then(global)
                .then(status)
                .then(list)
                .then(allow)
                .then(deny)
                .then(allowlist);

        // Register is called once with the finished root, after all children have been attached.
        // Children added to the builders later would not be part of this registration.
        dispatcher.register(permission);
    }

    // ---------- HELPER METHODS ----------
    private static RequiredArgumentBuilder<CommandSourceStack, String> argumentWithSuggestion(
            String name, SuggestionProvider<CommandSourceStack> suggester) {
        // greedyString takes everything up to the end of the input. For this reason every id
        // argument built here is the last node of its branch.
        return Commands.m_82129_(name, StringArgumentType.greedyString())
                .suggests(suggester);
    }

    /**
     * Gets the manager tied to the server behind this source. Every handler calls this again
     * instead of caching a manager.
     */
    private static IdBanData.IdBanDataManager getManager(CommandSourceStack source) {
        return IdBanData.getDataManager(source.m_81377_());
    }

    /**
     * Convenience overload, so handlers can pass the context directly.
     */
    private static IdBanData.IdBanDataManager getManager(CommandContext<CommandSourceStack> ctx) {
        return getManager(ctx.getSource());
    }

    /**
     * A null result means no player matched the name. Command handlers report this as "Player not
     * found", while suggestWhitelisted returns no suggestions instead.
     */
    private static ServerPlayer getPlayer(CommandSourceStack source, String name) {
        return source.m_81377_().m_6846_().m_11255_(name);
    }

    /**
     * Success messages are green because of the §a prefix, and they pass true as the second
     * argument of m_288197_. Status and list output in this class pass false.
     */
    private static void success(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("§a" + message), true);
    }

    /**
     * Failure messages are red because of the §c prefix and are sent through m_81352_. Callers
     * still return 0 on their own.
     */
    private static void failure(CommandContext<CommandSourceStack> ctx, String message) {
        ctx.getSource().m_81352_(Component.m_237113_("§c" + message));
    }

    // Общая валидация
    private static boolean isValidItemId(String id) {
        // A null result from m_135820_ makes the id invalid, so malformed text is rejected before
        // any registry lookup. A well-formed id must also be found in the matching registry.
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return loc != null && BuiltInRegistries.f_257033_.m_7804_(loc);
    }
    private static boolean isValidBlockId(String id) {
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        return loc != null && BuiltInRegistries.f_256975_.m_7804_(loc);
    }
    /**
     * Requires the id to be registered both as an item and as a block. An id that is only an item,
     * or only a block, fails the item-block subcommands.
     */
    private static boolean isValidItemBlockId(String id) {
        return isValidItemId(id) && isValidBlockId(id);
    }
    /**
     * Mod ids are checked against IdBanFunction's list of all mod ids. No namespace parsing
     * happens here, so "examplemod:gear" does not pass.
     */
    private static boolean isValidModId(String id) {
        return IdBanFunction.getAllModIds().contains(id);
    }

    private static CompletableFuture<Suggestions> suggestBanned(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder,
            Function<IdBanData.IdBanDataManager, List<String>> getter) {
        // The getter picks the list to offer. Only enable mod and global enable mod use this, with
        // getBannedMods.
        return SharedSuggestionProvider.m_82970_(getter.apply(getManager(ctx)), builder);
    }

    private static CompletableFuture<Suggestions> suggestWhitelisted(
            CommandContext<CommandSourceStack> ctx,
            SuggestionsBuilder builder,
            Predicate<String> filter) {
        // Reads the earlier player word from the same context. This works because every deny
        // branch puts the player argument ahead of the id.
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        // If the typed name matches no player, no suggestions are given instead of an error. This
        // keeps tab-completion quiet while the name is only half typed.
        if (player == null) return Suggestions.empty();
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // One list holds all of a player's allowances: item ids, block ids, mod ids and possibly
        // the ALL_MODS marker. That is why the filter has to sort them by kind.
        List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
        // The filter only limits which entries are suggested. The deny handlers still accept any
        // id that is typed.
        List<String> filtered = allowed.stream().filter(filter).collect(Collectors.toList());
        return SharedSuggestionProvider.m_82970_(filtered, builder);
    }

    // ---------- DISABLE ----------
    private static int disableItem(CommandContext<CommandSourceStack> ctx) {
        // The type string feeds both the error text and capitalize, so "item" gives messages such
        // as "Item minecraft:stone disabled for everyone.".
        return disableGeneric(ctx, "item", IdBanCommand::isValidItemId, IdBanData.IdBanDataManager::banItem);
    }
    private static int disableBlock(CommandContext<CommandSourceStack> ctx) {
        return disableGeneric(ctx, "block", IdBanCommand::isValidBlockId, IdBanData.IdBanDataManager::banBlock);
    }
    private static int disableItemBlock(CommandContext<CommandSourceStack> ctx) {
        // Item-block is written out instead of going through disableGeneric, because it needs two
        // ban calls and a combined result.
        String id = StringArgumentType.getString(ctx, "id");
        if (!isValidItemBlockId(id)) {
            failure(ctx, "Item/Block " + id + " is not a valid item and block");
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // Both ban calls are stored before the result is tested, so the block ban always runs.
        // With banItem(id) || banBlock(id) written inline, the block ban would be skipped whenever
        // the item ban succeeded.
        boolean itemBanned = manager.banItem(id);
        boolean blockBanned = manager.banBlock(id);
        // Success if either half changed. For example, if the item was already banned but the
        // block was not, the result is reported as disabled for everyone. Only when both were
        // already banned does the command fail.
        if (itemBanned || blockBanned) {
            success(ctx, "Item/Block " + id + " disabled for everyone.");
            return 1;
        } else {
            failure(ctx, "Item/Block " + id + " was already disabled.");
            return 0;
        }
    }
    private static int disableMod(CommandContext<CommandSourceStack> ctx) {
        return disableGeneric(ctx, "mod", IdBanCommand::isValidModId, IdBanData.IdBanDataManager::banMod);
    }
    /**
     * Shared path for item, block and mod disabling. Validate, then ban, then report. A false
     * result from the operation is taken to mean the id was already disabled.
     */
    private static int disableGeneric(CommandContext<CommandSourceStack> ctx, String type, Predicate<String> validator, BanOperation operation) {
        String id = StringArgumentType.getString(ctx, "id");
        if (!validator.test(id)) {
            failure(ctx, "Invalid " + type + " ID: " + id);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // The validator runs before the manager is fetched, so an invalid id never reaches the ban
        // methods.
        if (operation.apply(manager, id)) {
            success(ctx, capitalize(type) + " " + id + " disabled for everyone.");
            return 1;
        } else {
            failure(ctx, capitalize(type) + " " + id + " was already disabled.");
            return 0;
        }
    }

    // ---------- ENABLE ----------
    private static int enableItem(CommandContext<CommandSourceStack> ctx) {
        // Plain enable uses unbanItemOnly. Its false result is reported as "was not disabled",
        // whatever the manager's reason was.
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (!isValidItemId(id)) {
            failure(ctx, "Invalid item ID: " + id);
            return 0;
        }
        // Whether an item banned only through its mod is affected depends on unbanItemOnly itself.
        // This handler only reports the boolean it returns.
        if (manager.unbanItemOnly(id)) {
            success(ctx, "Item " + id + " enabled for everyone.");
            return 1;
        } else {
            failure(ctx, "Item " + id + " was not disabled.");
            return 0;
        }
    }
    private static int enableBlock(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (!isValidBlockId(id)) {
            failure(ctx, "Invalid block ID: " + id);
            return 0;
        }
        if (manager.unbanBlockOnly(id)) {
            success(ctx, "Block " + id + " enabled for everyone.");
            return 1;
        } else {
            failure(ctx, "Block " + id + " was not disabled.");
            return 0;
        }
    }
    /**
     * Mirrors disableItemBlock. Both halves are validated together and unbanned separately.
     */
    private static int enableItemBlock(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (!isValidItemBlockId(id)) {
            failure(ctx, "Item/Block " + id + " is not a valid item and block");
            return 0;
        }
        // Both unban calls run before the test for the same reason as in disableItemBlock. One
        // half being already enabled must not stop the other half from being enabled.
        boolean itemUnbanned = manager.unbanItemOnly(id);
        boolean blockUnbanned = manager.unbanBlockOnly(id);
        if (itemUnbanned || blockUnbanned) {
            success(ctx, "Item/Block " + id + " enabled for everyone.");
            return 1;
        } else {
            failure(ctx, "Item/Block " + id + " was not disabled.");
            return 0;
        }
    }
    private static int enableMod(CommandContext<CommandSourceStack> ctx) {
        return enableGeneric(ctx, "mod", IdBanData.IdBanDataManager::unbanMod);
    }
    /**
     * enableGeneric performs no validation of the id. The outcome depends only on the operation's
     * boolean, so an unknown mod id just produces "was not disabled".
     */
    private static int enableGeneric(CommandContext<CommandSourceStack> ctx, String type, BanOperation operation) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // For mods the operation is unbanMod. True is reported as enabled for everyone.
        if (operation.apply(manager, id)) {
            success(ctx, capitalize(type) + " " + id + " enabled for everyone.");
            return 1;
        } else {
            failure(ctx, capitalize(type) + " " + id + " was not disabled.");
            return 0;
        }
    }

    // ---------- GLOBAL ----------
    private static int globalEnableItem(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (!isValidItemId(id)) {
            failure(ctx, "Invalid item ID: " + id);
            return 0;
        }
        // Global enable calls unbanItem, not unbanItemOnly. After a true result the handler checks
        // the exception list to learn which kind of change took place.
        if (manager.unbanItem(id)) {
            // If the id is now in the global item exceptions, the item was allowed while its mod
            // stays banned. The message says this instead of claiming it is enabled for everyone.
            if (manager.getGlobalItemExceptions().contains(id)) {
                success(ctx, "Item " + id + " enabled as exception (mod is still disabled).");
            } else {
                success(ctx, "Item " + id + " enabled for everyone.");
            }
            return 1;
        } else {
            // On failure the namespace is split off the id, for example "examplemod:gear" gives
            // "examplemod". This is used to explain a refusal caused by a mod-wide ban.
            String parentMod = extractModId(id);
            // When the parent mod is banned, the message tells the operator to run the same
            // command again. Otherwise the item simply was not disabled.
            if (manager.isModBanned(parentMod)) {
                failure(ctx, "Item " + id + " is from banned mod '" + parentMod + "'. Use /idrestrict global enable item " + id + " again to add as exception.");
            } else {
                failure(ctx, "Item " + id + " was not disabled.");
            }
            return 0;
        }
    }
    private static int globalEnableBlock(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (!isValidBlockId(id)) {
            failure(ctx, "Invalid block ID: " + id);
            return 0;
        }
        // The block version follows the same steps as globalEnableItem, using unbanBlock and the
        // global block exception list.
        if (manager.unbanBlock(id)) {
            if (manager.getGlobalBlockExceptions().contains(id)) {
                success(ctx, "Block " + id + " enabled as exception (mod is still disabled).");
            } else {
                success(ctx, "Block " + id + " enabled for everyone.");
            }
            return 1;
        } else {
            String parentMod = extractModId(id);
            if (manager.isModBanned(parentMod)) {
                failure(ctx, "Block " + id + " is from banned mod '" + parentMod + "'. Use /idrestrict global enable block " + id + " again to add as exception.");
            } else {
                failure(ctx, "Block " + id + " was not disabled.");
            }
            return 0;
        }
    }
    /**
     * The item-block version runs both unban calls and merges their results. The exception check
     * that follows looks at both the item and the block exception lists.
     */
    private static int globalEnableItemBlock(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (!isValidItemBlockId(id)) {
            failure(ctx, "Item/Block " + id + " is not a valid item and block");
            return 0;
        }
        // Both unbans are stored before testing, so each half gets its chance to change, as in
        // enableItemBlock.
        boolean itemUnbanned = manager.unbanItem(id);
        boolean blockUnbanned = manager.unbanBlock(id);
        if (itemUnbanned || blockUnbanned) {
            // One exception list containing the id is enough for the "enabled as exception"
            // message, even if the other half was unbanned outright.
            boolean isException = manager.getGlobalItemExceptions().contains(id) || manager.getGlobalBlockExceptions().contains(id);
            if (isException) {
                success(ctx, "Item/Block " + id + " enabled as exception (mod is still disabled).");
            } else {
                success(ctx, "Item/Block " + id + " enabled for everyone.");
            }
            return 1;
        } else {
            // The failure path is the same as for the single kinds, with the item-block command
            // shown in the retry hint.
            String parentMod = extractModId(id);
            if (manager.isModBanned(parentMod)) {
                failure(ctx, "Item/Block " + id + " is from banned mod '" + parentMod + "'. Use /idrestrict global enable item-block " + id + " again to add as exception.");
            } else {
                failure(ctx, "Item/Block " + id + " was not disabled.");
            }
            return 0;
        }
    }

    // ---------- STATUS ----------
    private static int checkItem(CommandContext<CommandSourceStack> ctx) {
        return checkGeneric(ctx, "item", IdBanCommand::isValidItemId, IdBanData.IdBanDataManager::checkItemStatus);
    }
    private static int checkBlock(CommandContext<CommandSourceStack> ctx) {
        return checkGeneric(ctx, "block", IdBanCommand::isValidBlockId, IdBanData.IdBanDataManager::checkBlockStatus);
    }
    /**
     * checkMod does no validation. Any string is passed to checkModStatus, and the command always
     * returns 1.
     */
    private static int checkMod(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        IdBanData.IdBanDataManager manager = getManager(ctx);
        String status = manager.checkModStatus(id);
        sendStatusMessage(ctx, "mod", id, status);
        return 1;
    }
    /**
     * Checks the item and block statuses separately, then gives one combined answer instead of
     * calling sendStatusMessage.
     */
    private static int checkItemBlock(CommandContext<CommandSourceStack> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        if (!isValidItemBlockId(id)) {
            failure(ctx, "Item/Block " + id + " is not a valid item and block");
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        String itemStatus = manager.checkItemStatus(id);
        String blockStatus = manager.checkBlockStatus(id);

        // Disabled if either half is BANNED or MOD_BANNED. ENABLED_AS_EXCEPTION or any other
        // status counts as enabled. For example item ENABLED_AS_EXCEPTION with block MOD_BANNED is
        // reported as disabled.
        boolean isBanned = itemStatus.equals("BANNED") || blockStatus.equals("BANNED") ||
                itemStatus.equals("MOD_BANNED") || blockStatus.equals("MOD_BANNED");

        ctx.getSource().m_288197_(() ->
                isBanned ? Component.m_237113_("§cItem/Block §e" + id + " §cis disabled.")
                        : Component.m_237113_("§aItem/Block §e" + id + " §ais enabled."), false);
        return 1;
    }
    /**
     * Shared status path for item and block. An invalid id returns 0. A valid one always sends a
     * message and returns 1, whatever its status.
     */
    private static int checkGeneric(CommandContext<CommandSourceStack> ctx, String type, Predicate<String> validator, StatusGetter getter) {
        String id = StringArgumentType.getString(ctx, "id");
        if (!validator.test(id)) {
            failure(ctx, "Invalid " + type + " ID: " + id);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        String status = getter.getStatus(manager, id);
        sendStatusMessage(ctx, type, id, status);
        return 1;
    }
    /**
     * Maps the manager's status strings to colored messages. The type appears in lowercase here,
     * such as "item", unlike the capitalized success messages.
     */
    private static void sendStatusMessage(CommandContext<CommandSourceStack> ctx, String type, String id, String status) {
        Component msg;
        switch (status) {
            case "BANNED":
                msg = Component.m_237113_("§c" + type + " §e" + id + " §cis disabled.");
                break;
            case "MOD_BANNED":
                // The mod named in the message is taken from the id's namespace, for example
                // "examplemod:gear" names examplemod. For a mod status the id has no colon, so the
                // whole id is used.
                msg = Component.m_237113_("§c" + type + " §e" + id + " §cis disabled (mod " + extractModId(id) + " is disabled).");
                break;
            case "ENABLED_AS_EXCEPTION":
                msg = Component.m_237113_("§a" + type + " §e" + id + " §ais enabled as exception (mod is still disabled).");
                break;
            // Any status not matched above, including unknown strings, is shown as enabled.
            default:
                msg = Component.m_237113_("§a" + type + " §e" + id + " §ais enabled.");
        }
        ctx.getSource().m_288197_(() -> msg, false);
    }

    // ---------- PLAYER STATUS ----------
    private static int checkPlayerStatus(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The player argument is read as typed and looked up by name. The stored allowances are
        // then read under the string form of the player's m_20148_().
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("§6Player §e" + playerName + "§6 status:"), false);
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // An empty list prints "No special permissions". Otherwise every entry is printed, and the
        // ALL_MODS marker gets its own line.
        List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
        if (allowed.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§7No special permissions."), false);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aSpecial permissions:"), false);
            for (String item : allowed) {
                // The ALL_MODS marker is shown as a magenta line instead of the raw marker, so it
                // stands out from ordinary ids.
                ctx.getSource().m_288197_(() -> item.equals("ALL_MODS") ?
                        Component.m_237113_("§d• ALL MODS (all mods allowed)") :
                        Component.m_237113_("§e• " + item), false);
            }
        }
        return 1;
    }

    // ---------- LIST ----------
    private static int listAll(CommandContext<CommandSourceStack> ctx) {
        // All five lists are read first, then each non-empty list is printed as a heading followed
        // by one bullet line per entry, in the order the manager returns them.
        IdBanData.IdBanDataManager manager = getManager(ctx);
        List<String> bannedMods = manager.getBannedMods();
        List<String> bannedItems = manager.getBannedItems();
        List<String> bannedBlocks = manager.getBannedBlocks();
        List<String> globalItemExceptions = manager.getGlobalItemExceptions();
        List<String> globalBlockExceptions = manager.getGlobalBlockExceptions();

        // Set by any non-empty section. If it stays false, a single "No disabled content." line is
        // printed instead of nothing.
        boolean hasContent = false;
        if (!bannedMods.isEmpty()) {
            hasContent = true;
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Disabled mods:"), false);
            for (String m : bannedMods) ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + m), false);
        }
        if (!bannedItems.isEmpty()) {
            hasContent = true;
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Disabled items:"), false);
            for (String i : bannedItems) ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + i), false);
        }
        if (!bannedBlocks.isEmpty()) {
            hasContent = true;
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Disabled blocks:"), false);
            for (String b : bannedBlocks) ctx.getSource().m_288197_(() -> Component.m_237113_("§e• " + b), false);
        }
        if (!globalItemExceptions.isEmpty()) {
            hasContent = true;
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Global item exceptions (enabled despite disabled mod):"), false);
            for (String e : globalItemExceptions) ctx.getSource().m_288197_(() -> Component.m_237113_("§a• " + e), false);
        }
        if (!globalBlockExceptions.isEmpty()) {
            hasContent = true;
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Global block exceptions (enabled despite disabled mod):"), false);
            for (String e : globalBlockExceptions) ctx.getSource().m_288197_(() -> Component.m_237113_("§a• " + e), false);
        }

        if (!hasContent) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aNo disabled content."), false);
        }
        return 1;
    }

    // ---------- ALLOW ----------
    private static int allowItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Item, block and mod allowances all go to the same addToWhitelist. The kind only picks
        // the validator and the message wording, so the stored entry is just the id string.
        return allowGeneric(ctx, "item", IdBanCommand::isValidItemId, IdBanData.IdBanDataManager::addToWhitelist);
    }
    private static int allowBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return allowGeneric(ctx, "block", IdBanCommand::isValidBlockId, IdBanData.IdBanDataManager::addToWhitelist);
    }
    /**
     * Item-block allowances store a single id entry, since one whitelist holds every kind. The
     * validation requires the id to be both an item and a block.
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
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // A false result from addToWhitelist is reported as "already allowed".
        if (manager.addToWhitelist(player.m_20148_().toString(), id)) {
            success(ctx, "Item/Block " + id + " allowed for player " + playerName);
            return 1;
        } else {
            failure(ctx, "Item/Block " + id + " was already allowed for this player.");
            return 0;
        }
    }
    private static int allowMod(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return allowGeneric(ctx, "mod", IdBanCommand::isValidModId, IdBanData.IdBanDataManager::addToWhitelist);
    }
    /**
     * The player is looked up before the id is validated, so an unknown player is reported first
     * even when the id is also invalid.
     */
    private static int allowGeneric(CommandContext<CommandSourceStack> ctx, String type, Predicate<String> validator, WhitelistOperation operation) throws CommandSyntaxException {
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
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // The whitelist key is the string form of the player's m_20148_(), not the typed name.
        if (operation.apply(manager, player.m_20148_().toString(), id)) {
            success(ctx, capitalize(type) + " " + id + " allowed for player " + playerName);
            return 1;
        } else {
            failure(ctx, capitalize(type) + " was already allowed for this player.");
            return 0;
        }
    }
    /**
     * Grants the ALL_MODS allowance. A false result from addAllModsToWhitelist means the player
     * already had it.
     */
    private static int allowAllMods(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (manager.addAllModsToWhitelist(player.m_20148_().toString())) {
            success(ctx, "All mods allowed for player " + playerName);
            return 1;
        } else {
            failure(ctx, "Player already has all mods allowed.");
            return 0;
        }
    }

    // ---------- DENY ----------
    private static int denyItem(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Deny handlers do not validate the id. Whether it is removed rests only on
        // removeFromWhitelist, which looks the id up in the player's own list.
        return denyGeneric(ctx, "item", IdBanData.IdBanDataManager::removeFromWhitelist);
    }
    private static int denyBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return denyGeneric(ctx, "block", IdBanData.IdBanDataManager::removeFromWhitelist);
    }
    /**
     * Written out only for its "Item/Block" wording. The logic matches denyGeneric.
     */
    private static int denyItemBlock(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        String id = StringArgumentType.getString(ctx, "id");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (manager.removeFromWhitelist(player.m_20148_().toString(), id)) {
            success(ctx, "Item/Block " + id + " denied for player " + playerName);
            return 1;
        } else {
            failure(ctx, "Item/Block " + id + " was not allowed for this player.");
            return 0;
        }
    }
    private static int denyMod(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return denyGeneric(ctx, "mod", IdBanData.IdBanDataManager::removeFromWhitelist);
    }
    /**
     * Shared deny path for item, block and mod. It finds the player, then removes the entry. Any
     * id string is passed on unchecked.
     */
    private static int denyGeneric(CommandContext<CommandSourceStack> ctx, String type, WhitelistOperation operation) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        String id = StringArgumentType.getString(ctx, "id");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // The operation is removeFromWhitelist here, as passed by denyItem, denyBlock and
        // denyMod. So a true result means an entry was removed.
        if (operation.apply(manager, player.m_20148_().toString(), id)) {
            success(ctx, capitalize(type) + " " + id + " denied for player " + playerName);
            return 1;
        } else {
            failure(ctx, capitalize(type) + " was not allowed for this player.");
            return 0;
        }
    }
    /**
     * Reverses allowAllMods. A false result means the player did not hold the ALL_MODS allowance.
     */
    private static int denyAllMods(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        if (manager.removeAllModsFromWhitelist(player.m_20148_().toString())) {
            success(ctx, "All mods denied for player " + playerName);
            return 1;
        } else {
            failure(ctx, "Player did not have all mods allowed.");
            return 0;
        }
    }

    // ---------- ALLOWLIST ----------
    private static int checkAllowlist(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Same lookup as checkPlayerStatus, with different wording. When the list is empty, the
        // message is green instead of grey.
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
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
     * Covers only players currently on the server. Offline players' stored allowances are not
     * listed here.
     */
    private static int checkAllAllowlist(CommandContext<CommandSourceStack> ctx) {
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // A HashMap keyed by the name's string, so players are printed in no set order. Two
        // players whose names give the same string would share one key, and the later one would
        // replace the earlier.
        Map<String, List<String>> playersWithPermissions = new HashMap<>();
        for (ServerPlayer player : ctx.getSource().m_81377_().m_6846_().m_11314_()) {
            List<String> allowed = manager.getWhitelistedItemsForPlayer(player.m_20148_().toString());
            if (!allowed.isEmpty()) {
                playersWithPermissions.put(player.m_7755_().getString(), allowed);
            }
        }
        // If no online player has any allowance, a single line is printed instead of an empty
        // heading.
        if (playersWithPermissions.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aNo online players have allowed items."), false);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§6Online players permissions:"), false);
            for (Map.Entry<String, List<String>> entry : playersWithPermissions.entrySet()) {
                ctx.getSource().m_288197_(() -> Component.m_237113_("§e" + entry.getKey() + "§6:"), false);
                for (String item : entry.getValue()) {
                    ctx.getSource().m_288197_(() -> item.equals("ALL_MODS") ?
                            Component.m_237113_("§d• ALL MODS") : Component.m_237113_("§a• " + item), false);
                }
            }
        }
        return 1;
    }
    /**
     * Removes every allowance a player has, one by one, and reports how many removals the manager
     * confirmed.
     */
    private static int clearAllowlist(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String playerName = StringArgumentType.getString(ctx, "player");
        ServerPlayer player = getPlayer(ctx.getSource(), playerName);
        if (player == null) {
            failure(ctx, "Player not found: " + playerName);
            return 0;
        }
        IdBanData.IdBanDataManager manager = getManager(ctx);
        // The manager's list is copied first, so the loop walks a fixed snapshot while the
        // removals below change the stored data.
        List<String> allowed = new ArrayList<>(manager.getWhitelistedItemsForPlayer(player.m_20148_().toString()));
        if (allowed.isEmpty()) {
            failure(ctx, "Player " + playerName + " has no allowed items.");
            return 0;
        }
        int removedCount = 0;
        for (String item : allowed) {
            // The ALL_MODS marker is removed through removeAllModsFromWhitelist and every other
            // entry through removeFromWhitelist. Only removals that return true are counted.
            if (item.equals("ALL_MODS") ? manager.removeAllModsFromWhitelist(player.m_20148_().toString()) : manager.removeFromWhitelist(player.m_20148_().toString(), item)) removedCount++;
        }
        success(ctx, "Removed " + removedCount + " permissions from player " + playerName);
        // The count becomes the command result. For example, a list of three entries that are all
        // removed returns 3 instead of the usual 1.
        return removedCount;
    }

    // ---------- Вспомогательные методы ----------
    private static String extractModId(String fullId) {
        // Splits at the first colon. "examplemod:gear:x" gives "examplemod".
        int colon = fullId.indexOf(':');
        // colon > 0 means a leading colon, as in ":gear", or no colon at all, as in "examplemod",
        // returns the whole string unchanged.
        return colon > 0 ? fullId.substring(0, colon) : fullId;
    }
    /**
     * Uppercases only the first character. "mod" becomes "Mod" and "item" becomes "Item".
     */
    private static String capitalize(String text) {
        // Null and empty strings are returned as they are, which avoids substring errors on an
        // empty input.
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // Функциональные интерфейсы
    private interface BanOperation {
        /**
         * Used in both directions: disableGeneric passes ban methods, while enableGeneric passes
         * unbanMod. True means the stored state changed.
         */
        boolean apply(IdBanData.IdBanDataManager manager, String id);
    }
    /**
     * Lets allowGeneric and denyGeneric share their player lookup and reporting while taking
     * different manager methods.
     */
    private interface WhitelistOperation {
        /**
         * The uuid is the player's UUID in string form, built by every caller. allowGeneric passes
         * addToWhitelist and denyGeneric passes removeFromWhitelist through this one method.
         */
        boolean apply(IdBanData.IdBanDataManager manager, String uuid, String id);
    }
    /**
     * Adapts checkItemStatus and checkBlockStatus for checkGeneric. The returned string is matched
     * by sendStatusMessage, where unknown values count as enabled.
     */
    private interface StatusGetter {
        String getStatus(IdBanData.IdBanDataManager manager, String id);
    }
}
