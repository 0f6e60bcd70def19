/*
 * Tests the /idrestrict rules as players meet them. Alice issues the commands, and the tests then
 * post Forge events straight to MinecraftForge.EVENT_BUS, tick the server and touch item entities
 * to see what a player is refused. refusals() folds eleven such checks into one list, so a whole
 * player can be compared with all-true or all-false. The last test instead writes the three .dat
 * files by hand, restarts on the same world, and asks IdBanData and IdBanFunction how each id and
 * player comes out. Each test gets its own temporary world folder.
 */
package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.mcreator.smp.utilities.init.SmpUtilitiesModBlocks;
import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.server.StandInServer;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

class IdBanFunctionTest {
	@TempDir
	Path world;

	/**
	 * Every rule change in these tests goes through Alice, one "/idrestrict" command per argument.
	 */
	static void op(StandInServer s, String... commands) {
		for (String c : commands)
			s.runCommand(s.player("Alice"), "/idrestrict " + c);
	}

	/**
	 * Counts only action-bar lines equal to the refusal text, so other action-bar messages do not
	 * change the counts.
	 */
	static long bannedMessages(ServerPlayer p) {
		return p.getActionBarMessages().stream().filter(m -> m.getString().equals("You are not allowed to use this here.")).count();
	}

	/**
	 * Drops are told apart by the smp_banned_item flag in their persistent data, so an item entity
	 * without the flag is not counted.
	 */
	static List<ItemEntity> taggedDrops(StandInServer s) {
		return s.server().overworld().getEntities().stream().filter(e -> e instanceof ItemEntity i && i.getPersistentData().m_128471_("smp_banned_item"))
				.map(e -> (ItemEntity) e).toList();
	}

	/** Uses the security block item and block every way the handlers watch; true where the use was refused. */
	static List<Boolean> refusals(StandInServer s, ServerPlayer p) {
		ItemStack stack = new ItemStack(SmpUtilitiesModBlocks.SECURITY_BLOCK.get());
		BlockState state = SmpUtilitiesModBlocks.SECURITY_BLOCK.get().defaultBlockState();
		Level level = p.m_9236_();
		BlockPos pos = new BlockPos(0, 64, 0);
		// The block is set at pos so that the break, click and harvest events below refer to a
		// block of that kind.
		level.setBlock(pos, state);
		p.m_150109_().m_6836_(0, stack.m_41777_());
		IEventBus bus = MinecraftForge.EVENT_BUS;
		List<Boolean> refused = new ArrayList<>();
		// post returns true when a listener cancelled the event, and that result is the refusal
		// for placing and breaking.
		refused.add(bus.post(new BlockEvent.EntityPlaceEvent(level, pos, state, p)));
		refused.add(bus.post(new BlockEvent.BreakEvent(level, pos, state, p)));
		for (PlayerInteractEvent e : List.of(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos),
				new PlayerInteractEvent.LeftClickBlock(p, pos), new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND)))
			refused.add(bus.post(e) && e.getCancellationResult() == InteractionResult.FAIL);
		// One loose item entity holding the stack is the target of the attack and entity-interact
		// events, and further down it is the item to pick up.
		ItemEntity loose = new ItemEntity(level, 0, 64, 0, stack.m_41777_());
		level.m_7967_(loose);
		refused.add(bus.post(new AttackEntityEvent(p, loose)));
		refused.add(bus.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, loose)));
		PlayerEvent.HarvestCheck harvest = new PlayerEvent.HarvestCheck(p, state, true);
		PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(p, state, 1.0f);
		// HarvestCheck is judged by canHarvest turning false, not by post's result; BreakSpeed
		// counts only if it is cancelled and its new speed is 0.
		bus.post(harvest);
		refused.add(!harvest.canHarvest());
		refused.add(bus.post(speed) && speed.getNewSpeed() == 0.0f);
		loose.playerTouch(p);
		// A refused pickup leaves the entity in the level, so isRemoved staying false is the
		// refusal.
		refused.add(!loose.isRemoved());
		// Banned armor and curio are both taken off in one tick, with one message.
		p.m_8061_(EquipmentSlot.HEAD, stack.m_41777_());
		IDynamicStackHandler ring = CuriosApi.addSlots(p, "ring", 1);
		ring.setStackInSlot(0, stack.m_41777_());
		// The count is taken here because the earlier checks may already have sent refusal lines;
		// the tick must add exactly one for both pieces together.
		long before = bannedMessages(p);
		s.tick();
		refused.add(p.m_6844_(EquipmentSlot.HEAD).m_41619_() && ring.getStackInSlot(0).m_41619_() && bannedMessages(p) == before + 1);
		return refused;
	}

	@Test
	void bannedItemAndBlockAreRefusedUnlessThePlayerIsAllowed() {
		StandInServer s = StandInServer.start(world, "Alice", "Bob", "Dan", "Eve", "Fay");
		// Bob has no allowance, while Dan is allowed by the item id, Eve by the mod and Fay by
		// all: three routes that must each lift the ban.
		op(s, "disable item-block smp_utilities:security_block", "allow Dan item smp_utilities:security_block",
				"allow Eve mod smp_utilities", "allow Fay all");
		// All eleven checks must refuse Bob: place, break, three clicks, attack, entity interact,
		// harvest, break speed, pickup and the tick's removal.
		assertEquals(Collections.nCopies(11, true), refusals(s, s.player("Bob")));
		// Two tagged drops are expected, one each for the head item and the ring curio the tick
		// took off Bob.
		assertEquals(2, taggedDrops(s).size());
		// For Dan, Eve and Fay every check must come out false, and the assertion message names
		// the player that fails.
		for (String allowed : List.of("Dan", "Eve", "Fay"))
			assertEquals(Collections.nCopies(11, false), refusals(s, s.player(allowed)), allowed);
		// What was taken off Bob is tagged, and no one picks it back up, not even a player allowed all mods.
		for (int i = 0; i < 10; i++)
			s.tick();
		// Fay touches each of Bob's tagged drops after ten ticks, and each must stay in the level.
		for (ItemEntity drop : taggedDrops(s)) {
			drop.playerTouch(s.player("Fay"));
			assertFalse(drop.isRemoved());
		}
	}

	@Test
	void armorOrCurioEquipIsTakenOffAndDroppedOnTheNextTick() {
		StandInServer s = StandInServer.start(world, "Alice", "Gus");
		op(s, "disable item smp_utilities:realm_coin");
		ServerPlayer gus = s.player("Gus");
		ItemStack coin = new ItemStack(SmpUtilitiesModItems.REALM_COIN.get());
		// The coin goes on the head and the change event is posted by hand; straight after, the
		// same instance is still on the head, so the event itself does not take it off.
		gus.m_8061_(EquipmentSlot.HEAD, coin);
		MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(gus, EquipmentSlot.HEAD, coin));
		assertSame(coin, gus.m_6844_(EquipmentSlot.HEAD));
		// After one tick the test expects the head cleared, exactly one tagged drop whose item is
		// the realm coin, and one refusal line for Gus.
		s.tick();
		assertTrue(gus.m_6844_(EquipmentSlot.HEAD).m_41619_());
		assertEquals(List.of(SmpUtilitiesModItems.REALM_COIN.get()), taggedDrops(s).stream().map(d -> d.m_32055_().m_41720_()).toList());
		assertEquals(1, bannedMessages(gus));

		// A curio's task, posted before the tick, runs ahead of the tick's sweep; the coin is dropped once.
		IDynamicStackHandler ring = CuriosApi.addSlots(gus, "ring", 1);
		// The same coin instance goes into a one-slot ring before its CurioChangeEvent is posted.
		ring.setStackInSlot(0, coin);
		MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(gus, "ring", 0, coin));
		// Two ticks give both the curio task and the tick's sweep a chance to act, yet the total
		// of two tagged drops (head, then ring) shows the ring coin dropped only once.
		s.tick();
		s.tick();
		assertTrue(ring.getStackInSlot(0).m_41619_());
		assertEquals(2, taggedDrops(s).size());
	}

	@Test
	void filesAreParsedAndRulesTakePrecedenceInOrder() throws Exception {
		// A first start gives the players their UUIDs, which the whitelist lines below need for
		// Dan and Fay, and it must leave the config folder in place.
		StandInServer s = StandInServer.start(world, "Alice", "Bob", "Dan", "Fay");
		String dan = s.player("Dan").m_20148_().toString();
		// Files.writeString does not create directories, so this folder must already exist after
		// the first start.
		Path dir = world.resolve("serverconfig/smp_utilities");
		// Headers differ in case, from [Banned_Items] to [banned_mods], and the ingot entry has
		// leading spaces, yet the ingot still reads as BANNED below.
		Files.writeString(dir.resolve("id_restrict_config.dat"), "ITEM:minecraft:air\n[Banned_Items]\n  ITEM:minecraft:netherite_ingot\n"
				+ "BLOCK:minecraft:bedrock\n[banned_mods]\nMOD:smp_utilities\n");
		// The ingot is excepted as well as banned, the realm coin is excepted inside the banned
		// mod, and the security block is excepted under a block header.
		Files.writeString(dir.resolve("id_restrict_exceptions.dat"), "[EXCEPTION_ITEMS]\nEXCEPTION:minecraft:netherite_ingot\n"
				+ "EXCEPTION:smp_utilities:realm_coin\n[Exception_Blocks]\nEXCEPTION:smp_utilities:security_block\n");
		// Four whitelist forms: ALL_MODS|uuid for Fay, and for Dan uuid|id|true, uuid|id|false and
		// uuid|id with no flag.
		Files.writeString(dir.resolve("id_restrict_whitelist.dat"), "ALL_MODS|" + s.player("Fay").m_20148_() + "\n"
				+ dan + "|smp_utilities:ban_sword|true\n" + dan + "|smp_utilities:little_poop|false\n" + dan + "|minecraft:air\n");
		// The files were written after the first server started, so this second start on the same
		// world is what loads them, and s now refers to it.
		s = StandInServer.start(world, "Alice", "Bob", "Dan", "Fay");
		IdBanData.IdBanDataManager m = IdBanData.getDataManager(s.server());
		// A line before any header and a line with another kind's prefix are ignored; a direct ban wins
		// over an exception, and an exception over a banned mod.
		assertEquals(List.of("ALLOWED", "ALLOWED", "BANNED", "ENABLED_AS_EXCEPTION", "MOD_BANNED", "ENABLED_AS_EXCEPTION"),
				List.of(m.checkItemStatus("minecraft:air"), m.checkBlockStatus("minecraft:bedrock"), m.checkItemStatus("minecraft:netherite_ingot"),
						m.checkItemStatus("smp_utilities:realm_coin"), m.checkItemStatus("smp_utilities:ban_sword"),
						m.checkBlockStatus("smp_utilities:security_block")));
		// The player's allowance comes first, even over a direct ban; an entry stored as false allows nothing.
		ItemStack ingot = new ItemStack(Items.f_42418_);
		// Traced in order: Dan's ban_sword has a true entry, so it is not banned; little_poop's
		// entry is false and its mod is banned, so it is banned; Fay's ALL_MODS clears the
		// directly banned ingot; Bob has no entry, so the ingot is banned for him; Dan's security
		// block is an exception, so it is not banned.
		assertEquals(List.of(false, true, false, true, false), List.of(
				IdBanFunction.isItemBanned(s.player("Dan"), new ItemStack(SmpUtilitiesModItems.BAN_SWORD.get())),
				IdBanFunction.isItemBanned(s.player("Dan"), new ItemStack(SmpUtilitiesModItems.LITTLE_POOP.get())),
				IdBanFunction.isItemBanned(s.player("Fay"), ingot), IdBanFunction.isItemBanned(s.player("Bob"), ingot),
				IdBanFunction.isBlockBanned(s.player("Dan"), SmpUtilitiesModBlocks.SECURITY_BLOCK.get())));
		// Only the true entry is listed for Dan; the false entry and the flagless minecraft:air
		// line are left out.
		assertEquals(List.of("smp_utilities:ban_sword"), m.getWhitelistedItemsForPlayer(dan));
		// Fay's ALL_MODS line is listed as the single word ALL_MODS.
		assertEquals(List.of("ALL_MODS"), m.getWhitelistedItemsForPlayer(s.player("Fay").m_20148_().toString()));
	}
}
