/*
 * Tests the Waystone Suppression rules from start to end. Each test writes a TOML file into a
 * temporary world's server config folder and starts a server on that world. It then either queries
 * the manager returned by WaystoneSuppressionData.getDataManager or drives a player through events
 * posted on the Forge event bus. The file holds three lists (a suppression blacklist, banned items
 * and banned blocks), and each entry is a full id or a namespace followed by ":*". The play helper
 * gathers its observations into one ordered list, so the tests with and without the effect compare
 * the same sequence against opposite expectations.
 */
package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.smp.utilities.WaystoneSuppressionData.WaystoneSuppressionDataManager;
import net.mcreator.smp.utilities.init.SmpUtilitiesModBlocks;
import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.mcreator.smp.utilities.init.SmpUtilitiesModPotions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

class WaystoneSuppressionHandlerTest {
	/**
	 * Where start writes the config inside the world folder before the server starts, so the
	 * manager loads that text instead of making a file of defaults.
	 */
	private static final String CONFIG = "serverconfig/smp_utilities/waystone_suppression_config.toml";
	/**
	 * One entry per list: the mind wrench is suppressed, the realm coin is a banned item and the
	 * security block is a banned block. The little poop is in no list, so play meets one case of
	 * each plus a free item.
	 */
	private static final String BANS = "[blacklist]\nWaystoneSuppression = [\"smp_utilities:mind_wrench\"]\n[banned_items]\nBannedItems = [\"smp_utilities:realm_coin\"]\n"
			+ "[banned_blocks]\nBannedBlocks = [\"smp_utilities:security_block\"]\n";

	/**
	 * JUnit gives each test a new empty folder to use as the world; a second server started on the
	 * same folder reads the config the first one left.
	 */
	@TempDir
	Path world;

	@Test
	void configIsWrittenWithDefaultsThenReadBackWhenEdited() throws IOException {
		// No config exists yet, so loading the manager writes the file with defaults: waystones
		// and balm ids are suppressed and ender pearls are banned, while stone and TNT stay free.
		WaystoneSuppressionDataManager data = WaystoneSuppressionData.getDataManager(StandInServer.start(world, "Alice").server());
		String written = Files.readString(world.resolve(CONFIG));
		assertTrue(written.contains("[blacklist]") && written.contains("[banned_items]") && written.contains("[banned_blocks]"), written);
		assertEquals(List.of(true, true, true, false, false), List.of(data.isSuppressed("waystones:warp_stone"), data.isSuppressed("balm:x"),
				data.isItemBanned("minecraft:ender_pearl"), data.isSuppressed("minecraft:stone"), data.isBlockBanned("minecraft:tnt")));

		// The rewritten file replaces the defaults, as the false for waystones:warp_stone and
		// ender pearls shows. It also shows that a header written as [Banned_Items] is still read,
		// that single quotes and spaces inside the brackets are accepted, and that a line starting
		// with # is skipped, so dirt stays unbanned.
		data = WaystoneSuppressionData.getDataManager(start("[blacklist]\nWaystoneSuppression = [\"somemod:*\", 'smp_utilities:realm_coin']\n"
				+ "[Banned_Items]\nBannedItems = [ \"minecraft:stone\" ]\n[banned_blocks]\n# BannedBlocks = [\"minecraft:dirt\"]\nBannedBlocks = [\"minecraft:tnt\"]\n").server());
		assertEquals(List.of(true, true, false, true, false, true, false), List.of(data.isSuppressed("somemod:x"), data.isSuppressed("smp_utilities:realm_coin"),
				data.isSuppressed("waystones:warp_stone"), data.isItemBanned("minecraft:stone"), data.isItemBanned("minecraft:ender_pearl"),
				data.isBlockBanned("minecraft:tnt"), data.isBlockBanned("minecraft:dirt")));
	}

	@Test
	void patternsMatchWholeNamespacesOrExactIdsAndAnEmptyBlacklistFallsBack() throws IOException {
		// Keys under [blacklist] are not fixed, since both A and B are read. "somemod:*" matches
		// only the namespace somemod, so somemodx:thing and minecraft:somemod stay free. An exact
		// id such as minecraft:stone does not cover minecraft:stone_bricks, and the item and block
		// lists behave the same way.
		WaystoneSuppressionDataManager data = WaystoneSuppressionData.getDataManager(start("[blacklist]\nA = [\"somemod:*\"]\nB = [\"minecraft:stone\"]\n"
				+ "[banned_items]\nBannedItems = [\"other:*\", \"minecraft:dirt\"]\n[banned_blocks]\nBannedBlocks = [\"blocks:*\"]\n").server());
		assertEquals(List.of(true, false, false, true, false, true, true, false, true, false),
				List.of(data.isSuppressed("somemod:thing"), data.isSuppressed("somemodx:thing"), data.isSuppressed("minecraft:somemod"),
						data.isSuppressed("minecraft:stone"), data.isSuppressed("minecraft:stone_bricks"), data.isItemBanned("other:thing"),
						data.isItemBanned("minecraft:dirt"), data.isItemBanned("minecraft:dirt_path"), data.isBlockBanned("blocks:thing"),
						data.isBlockBanned("other:thing")));

		// An empty blacklist falls back to the default suppression, so warp stones are still
		// suppressed. A file without a [banned_items] section bans no items, not even the default
		// ender pearl.
		data = WaystoneSuppressionData.getDataManager(start("[blacklist]\nWaystoneSuppression = []\n").server());
		assertEquals(List.of(true, false), List.of(data.isSuppressed("waystones:warp_stone"), data.isItemBanned("minecraft:ender_pearl")));
	}

	@Test
	void underTheEffectSuppressedThingsAreDroppedRefusedAndStopped() throws IOException {
		StandInServer server = start(BANS);
		ServerPlayer alice = server.player("Alice");
		// The effect instance is built from the first effect listed by the Waystone Suppression
		// potion; with it on Alice, play expects every listed thing to be removed or refused.
		alice.m_7292_(new MobEffectInstance(SmpUtilitiesModPotions.WAYSTONE_SUPPRESSION_P.get().getEffects().get(0)));
		// In order: head, chest and ring are emptied because they held the banned coin or the
		// suppressed wrench, while the unlisted poop stays on the legs. Those three stacks become
		// tagged drops and one message is sent. Of the three pickups only the untagged poop is
		// taken, and the two refused pickups raise the message count to 3. The sixteen trues are
		// every block, item and entity action across the three rounds being stopped.
		assertEquals(List.of("0 minecraft:air", "0 minecraft:air", "1 smp_utilities:little_poop", "0 minecraft:air", 3, 1, false, false, true, 3,
				true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true), play(server, alice));
		// get(0) is the message sent during the tick, before any pickup was tried.
		assertEquals("Waystone Suppression stops you from using this.", alice.getActionBarMessages().get(0).getString());
	}

	@Test
	void withoutTheEffectTheSamePlayerIsNeverStopped() throws IOException {
		StandInServer server = start(BANS);
		// The same sequence without the effect: every stack stays where it was put and nothing is
		// tagged or messaged. All three drops are picked up, including the one flagged
		// smp_suppressed_item, and none of the sixteen actions is stopped.
		assertEquals(List.of("1 smp_utilities:realm_coin", "1 smp_utilities:mind_wrench", "1 smp_utilities:little_poop", "1 smp_utilities:realm_coin", 0, 0,
				true, true, true, 0, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false),
				play(server, server.player("Alice")));
	}

	/**
	 * Creates the folders first because the temporary world starts empty, writes the text as the
	 * whole config, and only then starts the server, so the manager loads exactly this text.
	 */
	private StandInServer start(String config) throws IOException {
		Files.createDirectories(world.resolve(CONFIG).getParent());
		Files.writeString(world.resolve(CONFIG), config);
		return StandInServer.start(world, "Alice", "Bob");
	}

	/**
	 * Equips banned, suppressed and free items, ticks, tries three pickups and every interaction;
	 * gives the slots, the tagged drops, the messages, whether each pickup happened and whether each
	 * action was stopped.
	 */
	private static List<Object> play(StandInServer server, ServerPlayer alice) {
		Item coin = SmpUtilitiesModItems.REALM_COIN.get(), poop = SmpUtilitiesModItems.LITTLE_POOP.get();
		Level level = alice.m_9236_();
		alice.m_8061_(EquipmentSlot.HEAD, new ItemStack(coin));
		alice.m_8061_(EquipmentSlot.CHEST, new ItemStack(SmpUtilitiesModItems.MIND_WRENCH.get()));
		alice.m_8061_(EquipmentSlot.LEGS, new ItemStack(poop));
		// Adds one Curios ring slot so the check covers curio slots as well as armour; the coin
		// put there must be removed just like the one on the head.
		IDynamicStackHandler ring = CuriosApi.addSlots(alice, "ring", 1);
		ring.setStackInSlot(0, new ItemStack(coin));
		// The slot reads below are taken after one server tick, which is when the expected
		// removals have happened.
		server.tick();
		// Slots are compared through ItemStack.toString, which gives count and id, so an emptied
		// slot reads "0 minecraft:air". The fifth entry counts entities whose persistent data has
		// the smp_suppressed_item flag set, which is how removed stacks show up as drops.
		List<Object> seen = new ArrayList<>(List.of(alice.m_6844_(EquipmentSlot.HEAD).toString(), alice.m_6844_(EquipmentSlot.CHEST).toString(),
				alice.m_6844_(EquipmentSlot.LEGS).toString(), ring.getStackInSlot(0).toString(),
				(int) level.getEntities().stream().filter(e -> e.getPersistentData().m_128471_("smp_suppressed_item")).count(),
				alice.getActionBarMessages().size()));

		// A tagged free item, an untagged banned item and an untagged free item; after each touch,
		// isRemoved tells whether that pickup went through.
		for (ItemEntity drop : List.of(drop(level, poop, true), drop(level, coin, false), drop(level, poop, false))) {
			drop.playerTouch(alice);
			seen.add(drop.isRemoved());
		}
		// Read after the pickups, so the difference from the earlier count is the number of
		// refusals that were reported.
		seen.add(alice.getActionBarMessages().size());

		BlockPos pos = new BlockPos(0, 64, 0);
		BlockState bedrock = Blocks.f_50752_.defaultBlockState(), security = SmpUtilitiesModBlocks.SECURITY_BLOCK.get().defaultBlockState();
		ServerPlayer bob = server.player("Bob");
		for (int round = 0; round < 3; round++) {
			// Round 0 holds a banned item over bedrock, round 1 nothing over a banned block, round 2 the banned block's item over bedrock.
			alice.m_150109_().m_6836_(0, round == 0 ? new ItemStack(coin) : round == 1 ? ItemStack.f_41583_ : new ItemStack(security.m_60734_().m_5456_()));
			BlockState state = round == 1 ? security : bedrock;
			level.setBlock(pos, state);
			// A right-click counts as stopped only if it was cancelled and its result was set to
			// FAIL; a cancellation with any other result reads false.
			PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(alice, InteractionHand.MAIN_HAND, pos);
			seen.add(post(click) && click.getCancellationResult() == InteractionResult.FAIL);
			// Round 2 adds only its right-click result, because breaking and placing were already
			// tried on the banned block in round 1.
			if (round == 2)
				break;
			// These two events are not judged by post's return value: the refusal is read back as
			// canHarvest turning false and the new break speed being 0.
			PlayerEvent.HarvestCheck harvest = new PlayerEvent.HarvestCheck(alice, state, true);
			PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(alice, state, 1.0f);
			post(harvest);
			post(speed);
			// Round 0 (banned item over bedrock) and round 1 (empty hand over the banned block)
			// run the same five checks, so both kinds of ban must stop clicking, breaking, placing
			// and harvesting.
			seen.addAll(List.of(post(new PlayerInteractEvent.LeftClickBlock(alice, pos)), post(new BlockEvent.BreakEvent(level, pos, state, alice)),
					post(new BlockEvent.EntityPlaceEvent(level, pos, state, alice)), !harvest.canHarvest(), speed.getNewSpeed() == 0));
			// Item use, attacking the second player and interacting with him are tried only in
			// round 0, while the banned coin is in the main hand.
			if (round == 0)
				seen.addAll(List.of(post(new PlayerInteractEvent.RightClickItem(alice, InteractionHand.MAIN_HAND)), post(new AttackEntityEvent(alice, bob)),
						post(new PlayerInteractEvent.EntityInteract(alice, InteractionHand.MAIN_HAND, bob))));
		}
		return seen;
	}

	/**
	 * Builds a one-item drop at the player's position and always writes the smp_suppressed_item
	 * flag, true or false, before adding it to the level, so untagged drops carry an explicit
	 * false.
	 */
	private static ItemEntity drop(Level level, Item item, boolean tagged) {
		ItemEntity drop = new ItemEntity(level, 0, 64, 0, new ItemStack(item));
		drop.getPersistentData().m_128379_("smp_suppressed_item", tagged);
		level.m_7967_(drop);
		return drop;
	}

	/**
	 * Forge's post returns whether the event ended up cancelled, so true here means the action was
	 * stopped.
	 */
	private static boolean post(Event event) {
		return MinecraftForge.EVENT_BUS.post(event);
	}
}
