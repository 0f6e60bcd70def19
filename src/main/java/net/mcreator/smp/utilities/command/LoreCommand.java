/*
 * Registers a lore command that lets a player replace the lore of the item they hold, paying with
 * one lore_ticket item found anywhere in their inventory. The command tree takes a color word,
 * then an ordered chain of formatting keywords, then free text. Each leaf only reads the color and
 * calls setLore with the four style flags fixed by its path. setLore checks the held stack and the
 * ticket, builds a Style, writes a one-line Lore list into the item's display tag, consumes the
 * ticket and echoes the result.
 */
package net.mcreator.smp.utilities.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The annotation subscribes this class to the Forge event bus, so the static registerCommand runs
 * when commands are registered; the class keeps no per-instance state.
 */
@Mod.EventBusSubscriber
public class LoreCommand {
    /**
     * These are suggestions only: the color argument is a plain word, so a name outside this list
     * is still accepted and later treated as no color by getChatFormatting.
     */
    private static final SuggestionProvider<CommandSourceStack> COLOR_SUGGESTIONS = (context, builder) ->
            SharedSuggestionProvider.m_82970_(getColorNames(), builder);

    /**
     * Must stay in step with the cases in getChatFormatting, or a name listed here would be
     * suggested yet apply no color. A new list is built on each suggestion request.
     */
    private static List<String> getColorNames() {
        return Arrays.asList("black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
                "dark_purple", "gold", "gray", "dark_gray", "blue",
                "green", "aqua", "red", "light_purple", "yellow", "white");
    }

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // The requirement hides and blocks the command for any source whose entity is not a
        // ServerPlayer, such as the console, which is what lets setLore fetch the player without
        // its own check.
        event.getDispatcher().register(Commands.m_82127_("lore")
                .requires(source -> source.m_81373_() instanceof ServerPlayer)

                // Single formatting combinations
                .then(Commands.m_82129_("color", StringArgumentType.word())
                        .suggests(COLOR_SUGGESTIONS)
                        .then(Commands.m_82127_("normal")
                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            String color = StringArgumentType.getString(context, "color");
                                            return setLore(context, false, false, false, false, color);
                                        })))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            String color = StringArgumentType.getString(context, "color");
                                            return setLore(context, true, false, false, false, color);
                                        })))
                        .then(Commands.m_82127_("italic")
                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            String color = StringArgumentType.getString(context, "color");
                                            return setLore(context, false, true, false, false, color);
                                        })))
                        .then(Commands.m_82127_("underlined")
                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            String color = StringArgumentType.getString(context, "color");
                                            return setLore(context, false, false, true, false, color);
                                        })))
                        .then(Commands.m_82127_("strikethrough")
                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            String color = StringArgumentType.getString(context, "color");
                                            return setLore(context, false, false, false, true, color);
                                        })))

                        // Combined formatting
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setLore(context, true, true, false, false, color);
                                                }))))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("underlined")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setLore(context, true, false, true, false, color);
                                                }))))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("strikethrough")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setLore(context, true, false, false, true, color);
                                                }))))
                        .then(Commands.m_82127_("italic")
                                .then(Commands.m_82127_("underlined")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setLore(context, false, true, true, false, color);
                                                }))))
                        .then(Commands.m_82127_("italic")
                                .then(Commands.m_82127_("strikethrough")
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    String color = StringArgumentType.getString(context, "color");
                                                    return setLore(context, false, true, false, true, color);
                                                }))))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82127_("underlined")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setLore(context, true, true, true, false, color);
                                                        })))))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82127_("strikethrough")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setLore(context, true, true, false, true, color);
                                                        })))))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("underlined")
                                        .then(Commands.m_82127_("strikethrough")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setLore(context, true, false, true, true, color);
                                                        })))))
                        .then(Commands.m_82127_("italic")
                                .then(Commands.m_82127_("underlined")
                                        .then(Commands.m_82127_("strikethrough")
                                                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String color = StringArgumentType.getString(context, "color");
                                                            return setLore(context, false, true, true, true, color);
                                                        })))))
                        .then(Commands.m_82127_("bold")
                                .then(Commands.m_82127_("italic")
                                        .then(Commands.m_82127_("underlined")
                                                .then(Commands.m_82127_("strikethrough")
                                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                                .executes(context -> {
                                                                    String color = StringArgumentType.getString(context, "color");
                                                                    return setLore(context, true, true, true, true, color);
                                                                }))))))));
    }

    /**
     * Returns 1 on success and 0 on each rejected case, after messaging the player with a
     * translation key. Checks run in order: empty held stack, held stack is itself a ticket,
     * ticket item not registered, no ticket in inventory. The item is changed and a ticket spent
     * only when all of them pass, so a rejection leaves both untouched.
     */
    private static int setLore(CommandContext<CommandSourceStack> context,
                               boolean bold, boolean italic, boolean underlined, boolean strikethrough, String colorName) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ItemStack heldItem = player.m_21205_();
        // Read here rather than passed in because every leaf names its greedy argument text.
        String loreText = StringArgumentType.getString(context, "text");

        if (heldItem.m_41619_()) {
            player.m_213846_(Component.m_237115_("command.lore.error.no_item"));
            return 0;
        }

        // Check if the held item is a lore ticket (prevent applying lore to the ticket itself)
        Item loreTicketItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("smp_utilities", "lore_ticket"));
        // Skipped when the ticket item is not registered; that case falls through to the next
        // lookup, which reports ticket_not_found. Because a held ticket is rejected here, the slot
        // search below can never pick the stack being edited.
        if (loreTicketItem != null && heldItem.m_41720_() == loreTicketItem) {
            player.m_213846_(Component.m_237115_("command.error.general"));
            return 0;
        }


        // A null here means no item with that id exists, so the command can never succeed until
        // one is registered.
        Item loreTicket = ForgeRegistries.ITEMS.getValue(new ResourceLocation("smp_utilities", "lore_ticket"));
        if (loreTicket == null) {
            player.m_213846_(Component.m_237115_("command.lore.error.ticket_not_found"));
            return 0;
        }

        // -1 marks not found; the loop stops at the lowest index holding a ticket, so with tickets
        // in slots 3 and 20 the one in slot 3 is used.
        int ticketSlot = -1;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == loreTicket) {
                ticketSlot = i;
                break;
            }
        }

        if (ticketSlot == -1) {
            player.m_213846_(Component.m_237115_("command.lore.error.need_ticket"));
            return 0;
        }

        // Create style using all parameters
        Style style = Style.f_131099_;
        // Null for an unrecognized name, in which case no color is set and the text keeps whatever
        // color lore gets by default.
        ChatFormatting formatting = getChatFormatting(colorName);
        if (formatting != null) {
            style = style.m_131148_(TextColor.m_131270_(formatting));
        }
        // Each setter returns a new Style rather than changing this one, so every result is
        // assigned back to style; dropping an assignment would lose that flag.
        if (bold) {
            style = style.m_131136_(true);
        }
        // Italic is set either way: lore shows in italics unless its style says false.
        style = style.m_131155_(italic);
        if (underlined) {
            style = style.m_131162_(true);
        }
        if (strikethrough) {
            style = style.m_178522_(true);
        }

        // Example: 'gold bold Hello world' yields the literal text Hello world styled gold, bold
        // and explicitly not italic.
        Component loreComponent = Component.m_237113_(loreText).m_130948_(style);

        // The held stack's tag is fetched or created, so an item with no tag yet still works.
        CompoundTag tag = heldItem.m_41784_();
        // A fresh list holding one line replaces any existing Lore, so earlier lore lines are
        // dropped rather than appended to.
        ListTag loreList = new ListTag();
        // Each lore entry is the component serialized to JSON text inside a string tag, which
        // keeps the style flags with the text.
        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(loreComponent)));
        // Other keys in the display compound, such as a custom name, are kept; only Lore is
        // overwritten.
        CompoundTag displayTag = tag.m_128469_("display");
        displayTag.m_128365_("Lore", loreList);
        // Putting display back matters when it did not exist yet, because the compound returned
        // for a missing key is a new one not yet attached to the tag.
        tag.m_128365_("display", displayTag);
        heldItem.m_41751_(tag);

        // Consume ticket
        player.m_150109_().m_8020_(ticketSlot).m_41774_(1);

        // The styled component is passed as the translation argument, so the confirmation shows
        // the lore as it will appear on the item.
        player.m_213846_(Component.m_237110_("command.lore.success", loreComponent));
        return 1;
    }

    /**
     * Matching is case-insensitive through toLowerCase, so 'Gold' and 'GOLD' both give GOLD; any
     * other word returns null rather than failing the command.
     */
    private static ChatFormatting getChatFormatting(String colorName) {
        return switch (colorName.toLowerCase()) {
            case "black" -> ChatFormatting.BLACK;
            case "dark_blue" -> ChatFormatting.DARK_BLUE;
            case "dark_green" -> ChatFormatting.DARK_GREEN;
            case "dark_aqua" -> ChatFormatting.DARK_AQUA;
            case "dark_red" -> ChatFormatting.DARK_RED;
            case "dark_purple" -> ChatFormatting.DARK_PURPLE;
            case "gold" -> ChatFormatting.GOLD;
            case "gray" -> ChatFormatting.GRAY;
            case "dark_gray" -> ChatFormatting.DARK_GRAY;
            case "blue" -> ChatFormatting.BLUE;
            case "green" -> ChatFormatting.GREEN;
            case "aqua" -> ChatFormatting.AQUA;
            case "red" -> ChatFormatting.RED;
            case "light_purple" -> ChatFormatting.LIGHT_PURPLE;
            case "yellow" -> ChatFormatting.YELLOW;
            case "white" -> ChatFormatting.WHITE;
            default -> null;
        };
    }
}
