/*
 * Tests /rename and /lore, which each spend one ticket from the inventory to give the item in slot
 * 0 a coloured, formatted name or a single lore line. It also provides FORMATS, styled and
 * lastMessage, which ObjectiveCommandTest reuses. styled builds the expected component from a
 * colour and space-separated format words. onItem adjusts that component for item text, and
 * runEachFormat drives every format against one coin. The refusal test checks which error key each
 * misuse gives and that a refused run consumes nothing and leaves the item untouched.
 */
package net.mcreator.smp.utilities.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.function.BiConsumer;

import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TicketCommandsTest {
	/** Every format path /rename and /lore register; /objective has those without "underlined strikethrough". */
	static final List<String> FORMATS = List.of("normal", "bold", "italic", "underlined", "strikethrough", "bold italic",
			"bold underlined", "bold strikethrough", "italic underlined", "italic strikethrough", "bold italic underlined",
			"bold italic strikethrough", "bold underlined strikethrough", "italic underlined strikethrough",
			"bold italic underlined strikethrough");

	@TempDir
	Path world;

	static Component styled(String text, ChatFormatting color, String format) {
		// A null colour leaves the base style uncoloured; this is how an unrecognised colour is
		// expected to come out.
		Style style = color == null ? Style.f_131099_ : Style.f_131099_.m_131148_(TextColor.m_131270_(color));
		// The format is split on single spaces, for example "bold italic" into [bold, italic].
		// "normal" matches no flag, so it yields the plain style.
		List<String> flags = List.of(format.split(" "));
		style = flags.contains("bold") ? style.m_131136_(true) : style;
		style = flags.contains("italic") ? style.m_131155_(true) : style;
		style = flags.contains("underlined") ? style.m_131162_(true) : style;
		// The last flag is applied inline while the text is wrapped in the finished style.
		return Component.m_237113_(text).m_130948_(flags.contains("strikethrough") ? style.m_178522_(true) : style);
	}

	/** An item's name and lore show in italics unless their style says otherwise, so a format without italic sets it false. */
	private static Component onItem(String text, ChatFormatting color, String format) {
		MutableComponent styled = (MutableComponent) styled(text, color, format);
		return format.contains("italic") ? styled : styled.m_130948_(styled.getStyle().m_131155_(false));
	}

	private static ItemStack give(ServerPlayer player, int slot, Item item, int count) {
		ItemStack stack = new ItemStack(item, count);
		// Slot 0 is where the commands find the item being styled in these tests; tickets placed
		// in slots 4 or 7 are found elsewhere in the inventory.
		player.m_150109_().m_6836_(slot, stack);
		return stack;
	}

	static String lastMessage(ServerPlayer player) {
		List<Component> messages = player.getSystemMessages();
		// Throws IndexOutOfBoundsException if the player has received no system message yet.
		return messages.get(messages.size() - 1).getString();
	}

	private static ListTag lore(ItemStack stack) {
		// Lore entries are stored as strings, which the lore test compares against serialized
		// components.
		return (ListTag) stack.m_41784_().m_128469_("display").get("Lore");
	}

	/** Runs the command with each format on a held coin, checks the coin, and that each run costs one ticket. */
	private void runEachFormat(String command, RegistryObject<Item> ticket, String success, BiConsumer<ItemStack, String> check) {
		StandInServer host = StandInServer.start(world, "Alice");
		ServerPlayer alice = host.player("Alice");
		ItemStack coin = give(alice, 0, SmpUtilitiesModItems.REALM_COIN.get(), 1);
		// 20 tickets cover all 15 formats, leaving 5 once the loop finishes.
		ItemStack tickets = give(alice, 7, ticket.get(), 20);
		for (String format : FORMATS) {
			int before = tickets.getCount();
			// The format words sit between the colour and the text. The double space in "My  coin"
			// checks that the text is kept verbatim.
			assertEquals(1, host.runCommand(alice, command + format + " My  coin"), format);
			check.accept(coin, format);
			// Each successful run must take exactly one ticket, no more and no fewer.
			assertEquals(before - 1, tickets.getCount(), format);
			assertEquals(success, lastMessage(alice));
		}
	}

	@Test
	void renameStylesTheHeldItemForOneTicket() {
		runEachFormat("/rename dark_aqua ", SmpUtilitiesModItems.RENAME_TICKET, "Item renamed to My  coin",
				(coin, format) -> assertEquals(onItem("My  coin", ChatFormatting.DARK_AQUA, format), coin.getHoverName(), format));
	}

	@Test
	void loreSetsOneStyledLineForOneTicket() {
		runEachFormat("/lore Gold ", SmpUtilitiesModItems.LORE_TICKET, "Lore set to My  coin",
				(coin, format) -> assertEquals(List.of(Component.Serializer.m_130703_(onItem("My  coin", ChatFormatting.GOLD, format))),
						lore(coin).stream().map(tag -> tag.getAsString()).toList(), format));
	}

	@Test
	void refusalsCostNothingAndAnUnknownColourStaysUncoloured() {
		StandInServer host = StandInServer.start(world, "Alice");
		ServerPlayer alice = host.player("Alice");
		for (String command : List.of("rename", "lore")) {
			// Each command is paired with its own ticket kind.
			Item ticket = (command.equals("rename") ? SmpUtilitiesModItems.RENAME_TICKET : SmpUtilitiesModItems.LORE_TICKET).get();
			String run = "/" + command + " red bold Shiny";
			ItemStack other = give(alice, 4, ticket, 1);
			// With a ticket only in slot 4 and slot 0 empty, the refusal is for having no item to
			// style.
			assertEquals(0, host.runCommand(alice, run));
			assertEquals("command." + command + ".error.no_item", key(alice));

			// Holding the ticket itself is refused with the general error.
			ItemStack held = give(alice, 0, ticket, 3);
			assertEquals(0, host.runCommand(alice, run));
			assertEquals("command.error.general", key(alice));
			// Neither ticket stack shrank, and the held ticket gained no name or tag.
			assertEquals(List.of(3, 1), List.of(held.getCount(), other.getCount()));
			assertFalse(held.hasCustomHoverName());
			assertNull(held.getTag());

			ItemStack coin = give(alice, 0, SmpUtilitiesModItems.REALM_COIN.get(), 1);
			// Emptying slot 4 leaves no ticket anywhere, since slot 0 now holds the coin.
			alice.m_150109_().m_6836_(4, ItemStack.f_41583_);
			assertEquals(0, host.runCommand(alice, run));
			assertEquals("command." + command + ".error.need_ticket", key(alice));
			assertFalse(coin.hasCustomHoverName());
			assertNull(coin.getTag());

			give(alice, 4, ticket, 1);
			// With a ticket back, "pink" is accepted but leaves the text uncoloured, as styled
			// with a null colour shows.
			assertEquals(1, host.runCommand(alice, "/" + command + " pink italic Shiny"));
			// Rename is checked through the serialized hover name, and lore through its first
			// stored line.
			String shown = command.equals("rename") ? Component.Serializer.m_130703_(coin.getHoverName()) : lore(coin).get(0).getAsString();
			assertEquals(Component.Serializer.m_130703_(styled("Shiny", null, "italic")), shown);
			// Slot 0 is emptied so the next command's first run again finds nothing to style.
			alice.m_150109_().m_6836_(0, ItemStack.f_41583_);
		}
	}

	private static String key(ServerPlayer player) {
		List<Component> messages = player.getSystemMessages();
		// Refusals are compared by translation key rather than rendered text, so the last message
		// must be a MutableComponent.
		return ((MutableComponent) messages.get(messages.size() - 1)).getKey();
	}
}
