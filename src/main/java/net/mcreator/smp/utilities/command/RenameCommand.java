/*
 * Adds a player-only rename command that restyles and renames the held item in exchange for one
 * rename ticket taken from the player's inventory. registerCommand builds a Brigadier tree in
 * three parts: first a color word, then up to four style keywords in a fixed order, then a greedy
 * name. Every leaf reads the color and calls renameItem with four flags that match its keywords.
 * renameItem checks the held stack and the ticket, builds a Style from getChatFormatting and the
 * flags, sets the name, and only then takes the ticket. COLOR_SUGGESTIONS and getChatFormatting
 * share the same sixteen color words.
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

@Mod.EventBusSubscriber
public class RenameCommand {

    /**
     * Offers the sixteen names from getColorNames as completions for the color argument. Brigadier
     * suggestions do not limit what can be typed, so any single word still reaches
     * getChatFormatting.
     */
    private static final SuggestionProvider<CommandSourceStack> COLOR_SUGGESTIONS = (context, builder) ->
        SharedSuggestionProvider.m_82970_(getColorNames(), builder);

    /**
     * Must stay in step with the cases in getChatFormatting: a word listed here but missing there
     * would be suggested yet give no color. The list is built anew on each call.
     */
    private static List<String> getColorNames() {
        return Arrays.asList(
            "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", 
            "dark_purple", "gold", "gray", "dark_gray", "blue",
            "green", "aqua", "red", "light_purple", "yellow", "white"
        );
    }

    /**
     * Runs when commands are registered; the EventBusSubscriber annotation on the class lets Forge
     * find this static handler.
     */
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // Style keywords must come in the order bold, italic, underlined, strikethrough; there is
        // no branch for, say, italic bold, so that input does not parse. The requires check limits
        // the command to sources backed by a ServerPlayer, and renameItem relies on that when it
        // fetches the player.
        event.getDispatcher().register(Commands.m_82127_("rename")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .then(Commands.m_82129_("color", StringArgumentType.word())
                .suggests(COLOR_SUGGESTIONS)
                .then(Commands.m_82127_("normal")
                    .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                        .executes(context -> {
                            // The color is read as one word with no check here; an unknown word
                            // such as pink passes through and later yields no color. The normal
                            // keyword sets all four flags false, and italic is still set
                            // explicitly to false in renameItem.
                            String color = StringArgumentType.getString(context, "color");
                            return renameItem(context, false, false, false, false, color);
                        })))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                        .executes(context -> {
                            String color = StringArgumentType.getString(context, "color");
                            return renameItem(context, true, false, false, false, color);
                        })))
                .then(Commands.m_82127_("italic")
                    .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                        .executes(context -> {
                            String color = StringArgumentType.getString(context, "color");
                            return renameItem(context, false, true, false, false, color);
                        })))
                .then(Commands.m_82127_("underlined")
                    .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                        .executes(context -> {
                            String color = StringArgumentType.getString(context, "color");
                            return renameItem(context, false, false, true, false, color);
                        })))
                .then(Commands.m_82127_("strikethrough")
                    .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                        .executes(context -> {
                            String color = StringArgumentType.getString(context, "color");
                            return renameItem(context, false, false, false, true, color);
                        })))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("italic")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(context -> {
                                String color = StringArgumentType.getString(context, "color");
                                return renameItem(context, true, true, false, false, color);
                            }))))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("underlined")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(context -> {
                                String color = StringArgumentType.getString(context, "color");
                                return renameItem(context, true, false, true, false, color);
                            }))))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("strikethrough")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(context -> {
                                String color = StringArgumentType.getString(context, "color");
                                return renameItem(context, true, false, false, true, color);
                            }))))
                .then(Commands.m_82127_("italic")
                    .then(Commands.m_82127_("underlined")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(context -> {
                                String color = StringArgumentType.getString(context, "color");
                                return renameItem(context, false, true, true, false, color);
                            }))))
                .then(Commands.m_82127_("italic")
                    .then(Commands.m_82127_("strikethrough")
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(context -> {
                                String color = StringArgumentType.getString(context, "color");
                                return renameItem(context, false, true, false, true, color);
                            }))))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("italic")
                        .then(Commands.m_82127_("underlined")
                            .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String color = StringArgumentType.getString(context, "color");
                                    return renameItem(context, true, true, true, false, color);
                                })))))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("italic")
                        .then(Commands.m_82127_("strikethrough")
                            .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String color = StringArgumentType.getString(context, "color");
                                    return renameItem(context, true, true, false, true, color);
                                })))))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("underlined")
                        .then(Commands.m_82127_("strikethrough")
                            .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String color = StringArgumentType.getString(context, "color");
                                    return renameItem(context, true, false, true, true, color);
                                })))))
                .then(Commands.m_82127_("italic")
                    .then(Commands.m_82127_("underlined")
                        .then(Commands.m_82127_("strikethrough")
                            .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                .executes(context -> {
                                    String color = StringArgumentType.getString(context, "color");
                                    return renameItem(context, false, true, true, true, color);
                                })))))
                .then(Commands.m_82127_("bold")
                    .then(Commands.m_82127_("italic")
                        .then(Commands.m_82127_("underlined")
                            .then(Commands.m_82127_("strikethrough")
                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                    .executes(context -> {
                                        String color = StringArgumentType.getString(context, "color");
                                        return renameItem(context, true, true, true, true, color);
                                    })))))))
        );
    }

    /**
     * Returns 1 after renaming and taking a ticket. Otherwise it messages the player and returns 0
     * when nothing is held, when the held item is itself a rename ticket, when the ticket item is
     * not registered, or when no ticket is in the inventory. These checks run in that order, and a
     * failure changes neither the held item nor the tickets.
     */
    private static int renameItem(CommandContext<CommandSourceStack> context, boolean bold, boolean italic, 
                                 boolean underlined, boolean strikethrough, String colorName) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        ItemStack heldItem = player.m_21205_();
        // The name is a greedy string, so it keeps its spaces: the words gold bold My Sword after
        // rename give color gold, bold only, and name My Sword.
        String name = StringArgumentType.getString(context, "name");

        if (heldItem.m_41619_()) {
            player.m_213846_(Component.m_237115_("command.rename.error.no_item"));
            return 0;
        }

        // The rename ticket itself cannot be renamed
        Item renameTicketItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("smp_utilities", "rename_ticket"));
        // The null check means an unregistered ticket skips this test and gets the not-found
        // message below.
        if (renameTicketItem != null && heldItem.m_41720_() == renameTicketItem) {
            player.m_213846_(Component.m_237115_("command.error.general"));
            return 0;
        }

        Item renameTicket = ForgeRegistries.ITEMS.getValue(new ResourceLocation("smp_utilities", "rename_ticket"));
        if (renameTicket == null) {
            player.m_213846_(Component.m_237115_("command.rename.error.ticket_not_found"));
            return 0;
        }

        // Scans slots from index 0 upward and keeps the first stack that holds a ticket, with -1
        // meaning none was found. The held stack was just shown not to be a ticket, so the slot
        // found is never the stack being renamed.
        int ticketSlot = -1;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == renameTicket) {
                ticketSlot = i;
                break;
            }
        }

        if (ticketSlot == -1) {
            player.m_213846_(Component.m_237115_("command.rename.error.need_ticket"));
            return 0;
        }

        Style style = Style.f_131099_;
        // A word matching none of the cases gives null, so the style keeps no color: RED
        // lowercases to red and sets red, while pink leaves the color unset.
        ChatFormatting formatting = getChatFormatting(colorName);
        if (formatting != null) {
            style = style.m_131148_(TextColor.m_131270_(formatting));
        }
        if (bold) style = style.m_131136_(true);
        // Italic is set either way: a custom name shows in italics unless its style says false.
        style = style.m_131155_(italic);
        if (underlined) style = style.m_131162_(true);
        if (strikethrough) style = style.m_178522_(true);

        // The name text is wrapped with the built style, and this same component is set on the
        // stack and shown in the success message.
        Component displayName = Component.m_237113_(name).m_130948_(style);
        heldItem.m_41714_(displayName);

        // The ticket is taken only after the rename, so no earlier failure costs a ticket; one is
        // taken from the slot found above, leaving 2 of a stack of 3.
        player.m_150109_().m_8020_(ticketSlot).m_41774_(1);

        player.m_213846_(Component.m_237110_("command.rename.success", displayName));
        return 1;
    }

    /**
     * Matching ignores case through toLowerCase, and any word outside the sixteen cases returns
     * null instead of throwing; renameItem treats null as no color.
     */
    private static ChatFormatting getChatFormatting(String colorName) {
        switch (colorName.toLowerCase()) {
            case "black": return ChatFormatting.BLACK;
            case "dark_blue": return ChatFormatting.DARK_BLUE;
            case "dark_green": return ChatFormatting.DARK_GREEN;
            case "dark_aqua": return ChatFormatting.DARK_AQUA;
            case "dark_red": return ChatFormatting.DARK_RED;
            case "dark_purple": return ChatFormatting.DARK_PURPLE;
            case "gold": return ChatFormatting.GOLD;
            case "gray": return ChatFormatting.GRAY;
            case "dark_gray": return ChatFormatting.DARK_GRAY;
            case "blue": return ChatFormatting.BLUE;
            case "green": return ChatFormatting.GREEN;
            case "aqua": return ChatFormatting.AQUA;
            case "red": return ChatFormatting.RED;
            case "light_purple": return ChatFormatting.LIGHT_PURPLE;
            case "yellow": return ChatFormatting.YELLOW;
            case "white": return ChatFormatting.WHITE;
            default: return null;
        }
    }
}
