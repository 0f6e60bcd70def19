/*
 * Lets a command source that passes the m_6761_(4) check attach a styled line of text to players
 * through an /objective command, and keeps sending that text to them. registerCommand routes each
 * colour and style choice to setGlobalObjective or setPlayerObjective. Both build a Component and
 * store it under the player's UUID in objectiveMap, while the clear branches empty the map or
 * remove one entry. globalObjective keeps the last global text so that onPlayerLogin can pass it
 * to players who join later. onServerTick sends every stored entry to its online player at the end
 * of each server tick, and all of this state lives only in static fields.
 */
package net.mcreator.smp.utilities.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ObjectiveCommand {
    /**
     * The single source of truth for what each player is shown: the tick handler sends whatever is
     * stored here, so adding an entry starts the display and removing it stops the display. Keys
     * are player UUIDs, so an entry survives a logout and applies again on the next login.
     */
    private static final Map<UUID, Component> objectiveMap = new ConcurrentHashMap<>();
    /**
     * The last text set with "objective global", or null after "objective clear"; only
     * onPlayerLogin reads it, to seed the map for players who have no entry of their own.
     */
    private static Component globalObjective = null;
    private static boolean isObjectiveActive = false;

    /**
     * Offers the sixteen names from getColorNames as tab completions for the "color" argument; the
     * argument is a free word, so typing a name outside this list is still accepted.
     */
    private static final SuggestionProvider<CommandSourceStack> COLOR_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.m_82970_(getColorNames(), builder);

    /**
     * Returns the same sixteen names that getChatFormatting matches, so every suggested name
     * resolves to its own colour instead of the white fallback.
     */
    private static List<String> getColorNames() {
        return Arrays.asList("black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple",
                             "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white");
    }

    /**
     * Builds the whole /objective tree in one register call: "global <color> <style...> <text>",
     * "player <target> <color> <style...> <text>", "clear" and "clear <target>". Every executing
     * leaf hands fixed booleans in the order bold, italic, underlined, strikethrough to a shared
     * setter, so adding a style means both a new branch here and a new parameter there.
     */
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requires check sits on the root node, so it guards every subcommand; a source that
        // fails it is not offered any of them.
        event.getDispatcher().register(Commands.m_82127_("objective")
                .requires(source -> source.m_6761_(4))
                .then(Commands.m_82127_("global")
                        .then(Commands.m_82129_("color", StringArgumentType.word()).suggests(COLOR_SUGGESTIONS)
                                .then(Commands.m_82127_("normal")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    // The colour is read here while the text is read
                                                    // inside the setter; both names must match the
                                                    // argument names declared in the tree, or Brigadier
                                                    // throws when the command runs.
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setGlobalObjective(context, false, false, false, false, color);
                                                })))
                                .then(Commands.m_82127_("bold")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setGlobalObjective(context, true, false, false, false, color);
                                                })))
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setGlobalObjective(context, false, true, false, false, color);
                                                })))
                                .then(Commands.m_82127_("underlined")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setGlobalObjective(context, false, false, true, false, color);
                                                })))
                                .then(Commands.m_82127_("strikethrough")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setGlobalObjective(context, false, false, false, true, color);
                                                })))
                                // Combinations of styles
                                .then(Commands.m_82127_("bold")
                                        .then(Commands.m_82127_("italic")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setGlobalObjective(context, true, true, false, false, color);
                                                        }))))
                                .then(Commands.m_82127_("bold")
                                        .then(Commands.m_82127_("underlined")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setGlobalObjective(context, true, false, true, false, color);
                                                        }))))
                                .then(Commands.m_82127_("bold")
                                        .then(Commands.m_82127_("strikethrough")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setGlobalObjective(context, true, false, false, true, color);
                                                        }))))
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82127_("underlined")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setGlobalObjective(context, false, true, true, false, color);
                                                        }))))
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82127_("strikethrough")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setGlobalObjective(context, false, true, false, true, color);
                                                        }))))
                                .then(Commands.m_82127_("bold")
                                        .then(Commands.m_82127_("italic")
                                                .then(Commands.m_82127_("underlined")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    return setGlobalObjective(context, true, true, true, false, color);
                                                                })))))
                                .then(Commands.m_82127_("bold")
                                        .then(Commands.m_82127_("italic")
                                                .then(Commands.m_82127_("strikethrough")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    return setGlobalObjective(context, true, true, false, true, color);
                                                                })))))))
                .then(Commands.m_82127_("player")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("color", StringArgumentType.word()).suggests(COLOR_SUGGESTIONS)
                                        .then(Commands.m_82127_("normal")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            // Resolving the target inside the lambda means a
                                                            // selector that fails to match throws a command
                                                            // syntax exception, which Brigadier reports to the
                                                            // sender before setPlayerObjective runs.
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                            return setPlayerObjective(context, target, false, false, false, false, color);
                                                        })))
                                        .then(Commands.m_82127_("bold")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                            return setPlayerObjective(context, target, true, false, false, false, color);
                                                        })))
                                        .then(Commands.m_82127_("italic")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                            return setPlayerObjective(context, target, false, true, false, false, color);
                                                        })))
                                        .then(Commands.m_82127_("underlined")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                            return setPlayerObjective(context, target, false, false, true, false, color);
                                                        })))
                                        .then(Commands.m_82127_("strikethrough")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                            return setPlayerObjective(context, target, false, false, false, true, color);
                                                        })))
                                        // Combinations of styles
                                        .then(Commands.m_82127_("bold")
                                                .then(Commands.m_82127_("italic")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                    return setPlayerObjective(context, target, true, true, false, false, color);
                                                                }))))
                                        .then(Commands.m_82127_("bold")
                                                .then(Commands.m_82127_("underlined")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                    return setPlayerObjective(context, target, true, false, true, false, color);
                                                                }))))
                                        .then(Commands.m_82127_("bold")
                                                .then(Commands.m_82127_("strikethrough")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                    return setPlayerObjective(context, target, true, false, false, true, color);
                                                                }))))
                                        .then(Commands.m_82127_("italic")
                                                .then(Commands.m_82127_("underlined")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                    return setPlayerObjective(context, target, false, true, true, false, color);
                                                                }))))
                                        .then(Commands.m_82127_("italic")
                                                .then(Commands.m_82127_("strikethrough")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                    return setPlayerObjective(context, target, false, true, false, true, color);
                                                                }))))
                                        .then(Commands.m_82127_("bold")
                                                .then(Commands.m_82127_("italic")
                                                        .then(Commands.m_82127_("underlined")
                                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                        .executes(context -> {
                                                                            String color = StringArgumentType.getString(context, "color");
                                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                            return setPlayerObjective(context, target, true, true, true, false, color);
                                                                        })))))
                                        .then(Commands.m_82127_("bold")
                                                .then(Commands.m_82127_("italic")
                                                        .then(Commands.m_82127_("strikethrough")
                                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                        .executes(context -> {
                                                                            String color = StringArgumentType.getString(context, "color");
                                                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                                                            return setPlayerObjective(context, target, true, true, false, true, color);
                                                                        }))))))))
                .then(Commands.m_82127_("clear")
                        .executes(context -> clearAllObjectives(context)))
                .then(Commands.m_82127_("clear")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> {
                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                    return clearPlayerObjective(context, target);
                                }))));
    }

    /**
     * Builds the styled component, records it as the global objective, writes it over the map
     * entry of every currently online player (replacing any per-player objective) and sends it to
     * each of them at once. Players who are offline are covered later by onPlayerLogin. Returns 1
     * as Brigadier's success count.
     */
    private static int setGlobalObjective(CommandContext<CommandSourceStack> context, boolean bold, boolean italic,
                                          boolean underlined, boolean strikethrough, String colorName) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.m_81377_();
        // "text" is a greedy string, so it holds everything after the style words, spaces
        // included; it can never be empty, since a greedy argument needs at least one character to
        // match.
        String text = StringArgumentType.getString(context, "text");
        // Styling starts from Style.f_131099_, and Style values are immutable, so each step below
        // reassigns the result; calling a setter without the assignment would throw the change
        // away.
        Style style = Style.f_131099_;
        // getChatFormatting falls back to WHITE for unknown names, so any unrecognised word still
        // yields a colour. For example "Gold" is lowered to "gold" and gives ChatFormatting.GOLD.
        ChatFormatting colorFormatting = getChatFormatting(colorName);
        if (colorFormatting != null) {
            style = style.m_131148_(TextColor.m_131270_(colorFormatting));
        }
        // Each flag is applied on its own, so any subset the command tree passes builds up on one
        // Style; for bold+italic the chain is colour, then m_131136_(true), then m_131155_(true).
        if (bold) {
            style = style.m_131136_(true);
        }
        if (italic) {
            style = style.m_131155_(true);
        }
        if (underlined) {
            style = style.m_131162_(true);
        }
        if (strikethrough) {
            style = style.m_178522_(true);
        }
        // The component is made once and the same instance goes into globalObjective and into
        // every map entry, so the global branch of onPlayerLogin hands out the identical object.
        Component objectiveComponent = Component.m_237113_(text).m_130948_(style);
        globalObjective = objectiveComponent;
        isObjectiveActive = true;
        // Both the immediate send and the map update happen in this loop; the map write is what
        // lets onServerTick keep sending the text after this command returns.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_5661_(objectiveComponent, true);
            objectiveMap.put(player.m_20148_(), objectiveComponent);
        }
        // The confirmation is built in a supplier, so its string is only built if the feedback is
        // actually sent; it echoes the raw text without its styling.
        source.m_288197_(() -> Component.m_237113_("Global objective set for all players: " + text), true);
        return 1;
    }

    /**
     * Same style building as setGlobalObjective, but it touches only the target's map entry and
     * leaves globalObjective unchanged, so a later "objective global" overwrites this entry if the
     * player is online at that moment.
     */
    private static int setPlayerObjective(CommandContext<CommandSourceStack> context, ServerPlayer target,
                                          boolean bold, boolean italic, boolean underlined, boolean strikethrough, String colorName) {
        CommandSourceStack source = context.getSource();
        String text = StringArgumentType.getString(context, "text");
        Style style = Style.f_131099_;
        ChatFormatting colorFormatting = getChatFormatting(colorName);
        if (colorFormatting != null) {
            style = style.m_131148_(TextColor.m_131270_(colorFormatting));
        }
        if (bold) {
            style = style.m_131136_(true);
        }
        if (italic) {
            style = style.m_131155_(true);
        }
        if (underlined) {
            style = style.m_131162_(true);
        }
        if (strikethrough) {
            style = style.m_178522_(true);
        }
        Component objectiveComponent = Component.m_237113_(text).m_130948_(style);
        // Storing the entry before sending means the next server tick already re-sends the new
        // text and not an older one.
        objectiveMap.put(target.m_20148_(), objectiveComponent);
        // The text is sent once here as well so it appears straight away instead of waiting for
        // the end of the tick.
        target.m_5661_(objectiveComponent, true);
        source.m_288197_(() -> Component.m_237113_("Objective set for player " + target.m_7755_().getString() + ": " + text), true);
        return 1;
    }

    /**
     * Resets every piece of state: globalObjective to null, the active flag to false and the map
     * to empty. Online players are then sent an empty component, which replaces what they were
     * last shown.
     */
    private static int clearAllObjectives(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        MinecraftServer server = source.m_81377_();
        globalObjective = null;
        isObjectiveActive = false;
        // Emptying the map is what stops onServerTick from sending anything; with globalObjective
        // null as well, onPlayerLogin has nothing to restore for anyone.
        objectiveMap.clear();
        // Only players who are online now receive the blank component; an offline player has
        // nothing to restore at login because both sources were just cleared.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_5661_(Component.m_237119_(), true);
        }
        source.m_288197_(() -> Component.m_237113_("All objectives cleared."), true);
        return 1;
    }

    /**
     * Removes one player's objective and blanks their display. The order matters: if the blank
     * were sent while the entry remained, the next tick would send the old text again.
     */
    private static int clearPlayerObjective(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        CommandSourceStack source = context.getSource();
        objectiveMap.remove(target.m_20148_());
        // A blank component from Component.m_237119_() replaces whatever was last sent to the
        // target with empty text.
        target.m_5661_(Component.m_237119_(), true);
        source.m_288197_(() -> Component.m_237113_("Objective cleared for player " + target.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Restores an objective when a player joins. The per-player entry wins over the global one,
     * and a player with no entry gets the global text copied into the map so the tick handler
     * starts sending it too.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Entries are keyed by UUID and are not removed on logout, so a player who had a
            // per-player objective, or who was online for an earlier global one, gets that stored
            // text back instead of a newer globalObjective.
            Component playerObjective = objectiveMap.get(player.m_20148_());
            if (playerObjective != null) {
                player.m_5661_(playerObjective, true);
            } else if (globalObjective != null) {
                player.m_5661_(globalObjective, true);
                // Without this copy the player would see the global text once at login and the
                // tick handler would never send it again.
                objectiveMap.put(player.m_20148_(), globalObjective);
            }
        }
    }

    /**
     * Sends each online player's stored component once per server tick, so the display keeps
     * showing the current entry and reflects changes made by the setters and clear methods within
     * one tick.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The server tick event fires for both the START and END phases; checking END means each
        // entry is sent once per tick, not twice.
        if (event.phase == TickEvent.Phase.END) {
            MinecraftServer server = event.getServer();
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                // Players with no entry are skipped and not sent a blank, so anything else shown
                // to them through the same channel is left alone.
                Component playerObjective = objectiveMap.get(player.m_20148_());
                if (playerObjective != null) {
                    player.m_5661_(playerObjective, true);
                }
            }
        }
    }

    /**
     * Maps one of the sixteen chat colour names to its ChatFormatting constant. The input is
     * lower-cased first, so "DARK_RED" and "dark_red" give the same result.
     */
    private static ChatFormatting getChatFormatting(String colorName) {
        // colorName comes from a StringArgumentType.word() argument, so it is never null here and
        // toLowerCase cannot fail on it.
        switch (colorName.toLowerCase()) {
            case "black":
                return ChatFormatting.BLACK;
            case "dark_blue":
                return ChatFormatting.DARK_BLUE;
            case "dark_green":
                return ChatFormatting.DARK_GREEN;
            case "dark_aqua":
                return ChatFormatting.DARK_AQUA;
            case "dark_red":
                return ChatFormatting.DARK_RED;
            case "dark_purple":
                return ChatFormatting.DARK_PURPLE;
            case "gold":
                return ChatFormatting.GOLD;
            case "gray":
                return ChatFormatting.GRAY;
            case "dark_gray":
                return ChatFormatting.DARK_GRAY;
            case "blue":
                return ChatFormatting.BLUE;
            case "green":
                return ChatFormatting.GREEN;
            case "aqua":
                return ChatFormatting.AQUA;
            case "red":
                return ChatFormatting.RED;
            case "light_purple":
                return ChatFormatting.LIGHT_PURPLE;
            case "yellow":
                return ChatFormatting.YELLOW;
            case "white":
                return ChatFormatting.WHITE;
            // Any unmatched word, such as "orange" or a typo, gives WHITE, so the callers' null
            // check on the result never sees null from this method.
            default:
                return ChatFormatting.WHITE;
        }
    }
}
