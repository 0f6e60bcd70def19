/*
 * Tests /idlock on a server rebuilt before every test with Alice, who issues the commands, and
 * Bob, whose items and actions are checked. Locked stacks are expected to leave every slot on a
 * tick, or right after a command that concerns the player, and to drop as item entities flagged
 * smp_locked_item with one refusal line per sweep. act() posts Forge events for each way of using
 * a block or held item and returns which were stopped. Other tests check pickup refusals and how
 * item, mod and all allowances cover a locked mod.
 */
package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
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
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

class IdLockFunctionTest {
	/**
	 * Every act() call sets its block at this one position, replacing what was there.
	 */
	private static final BlockPos POS = new BlockPos(0, 64, 0);

	@TempDir
	Path world;
	StandInServer host;
	ServerPlayer alice;
	ServerPlayer bob;

	/**
	 * The fields are shared by all tests, so a fresh server and fresh players are made before each
	 * one.
	 */
	@BeforeEach
	void start() {
		host = StandInServer.start(world, "Alice", "Bob");
		alice = host.player("Alice");
		bob = host.player("Bob");
	}

	private void run(String command) {
		host.runCommand(alice, command);
	}

	private static ItemStack coin() {
		return new ItemStack(SmpUtilitiesModItems.REALM_COIN.get());
	}

	/**
	 * Every item entity in Alice's level, tagged or not; unlike the flag checks elsewhere, no
	 * filter is applied.
	 */
	private List<ItemEntity> drops() {
		return alice.m_9236_().getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).collect(Collectors.toList());
	}

	private static Item item(ItemStack stack) {
		return stack.m_41720_();
	}

	@Test
	void eachTickTakesLockedStacksOutOfEverySlotAndDropsThemTaggedWithOneMessage() {
		run("/idlock disable item smp_utilities:realm_coin");
		bob.m_8061_(EquipmentSlot.HEAD, coin());
		bob.m_8061_(EquipmentSlot.OFFHAND, coin());
		bob.m_150109_().m_6836_(0, coin());
		bob.m_150109_().m_6836_(35, coin());
		bob.m_150109_().m_6836_(1, new ItemStack(SmpUtilitiesModItems.BAN_SWORD.get()));
		// Five coins are spread over head, offhand, inventory slots 0 and 35 and a ring curio; the
		// sword in slot 1 is not locked and must stay.
		CuriosApi.addSlots(bob, "ring", 1).setStackInSlot(0, coin());
		host.tick();

		// One drop per coin, each a realm coin carrying the smp_locked_item flag, with one message
		// for the whole sweep.
		assertEquals(5, drops().size());
		assertTrue(drops().stream().allMatch(d -> item(d.m_32055_()) == SmpUtilitiesModItems.REALM_COIN.get() && d.getPersistentData().m_128471_("smp_locked_item")));
		assertEquals(List.of("You are not allowed to use this here."), bob.getActionBarMessages().stream().map(m -> m.getString()).collect(Collectors.toList()));
		assertTrue(bob.m_6844_(EquipmentSlot.HEAD).m_41619_() && bob.m_21206_().m_41619_() && bob.m_21205_().m_41619_() && bob.m_150109_().m_8020_(35).m_41619_());
		assertTrue(CuriosApi.getCuriosInventory(bob).get().getCurios().get("ring").getStacks().getStackInSlot(0).m_41619_());
		assertEquals(SmpUtilitiesModItems.BAN_SWORD.get(), item(bob.m_150109_().m_8020_(1)));
	}

	@Test
	void aLockedCurioIsDroppedOnceThoughItsEquipHandlerAndTheSweepBothSeeIt() {
		run("/idlock disable item smp_utilities:realm_coin");
		IDynamicStackHandler ring = CuriosApi.addSlots(bob, "ring", 1);
		ring.setStackInSlot(0, coin());
		host.tick();
		// Across two ticks only one drop may appear for the single ring coin.
		host.tick();
		assertTrue(ring.getStackInSlot(0).m_41619_());
		assertEquals(1, drops().size());
	}

	@Test
	void pickupOfALockedItemOrATaggedDropIsRefused() {
		run("/idlock disable item smp_utilities:realm_coin");
		// Bob's coin in slot 3 will be swept by a tick and dropped tagged.
		bob.m_150109_().m_6836_(3, coin());
		// An untagged loose coin is spawned in the level alongside it.
		ItemEntity loose = new ItemEntity(alice.m_9236_(), 0, 64, 0, coin());
		loose.m_32060_();
		alice.m_9236_().m_7967_(loose);
		// Twelve ticks pass before any touch, so the sweep has run and both entities have aged.
		for (int i = 0; i < 12; i++) {
			host.tick();
		}
		// The tagged drop is whichever entity is not the loose one.
		ItemEntity tagged = drops().stream().filter(d -> d != loose).findFirst().orElseThrow();
		// Alice is refused the loose coin, and this is her only message in the whole test.
		loose.playerTouch(alice);
		run("/idlock allow Bob item smp_utilities:realm_coin");
		// Even after Bob is allowed the coin, touching the tagged drop leaves both entities in
		// place.
		tagged.playerTouch(bob);
		assertEquals(2, drops().size());
		// The untagged coin he may now take: it leaves the level and lands in his slot 0.
		loose.playerTouch(bob);
		assertEquals(List.of(tagged), drops());
		assertEquals(SmpUtilitiesModItems.REALM_COIN.get(), item(bob.m_150109_().m_8020_(0)));
		assertEquals(1, alice.getActionBarMessages().size());
	}

	/** Posts each action the player can take on the block at POS with the main hand; true where it was stopped. */
	private List<Object> act(ServerPlayer player, BlockState state) {
		Level level = player.m_9236_();
		level.setBlock(POS, state);
		// HarvestCheck starts harvestable and BreakSpeed at 1.0, so a false canHarvest or a speed
		// of 0 can only come from a listener.
		PlayerEvent.HarvestCheck harvest = new PlayerEvent.HarvestCheck(player, state, true);
		PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(player, state, 1.0f);
		MinecraftForge.EVENT_BUS.post(harvest);
		MinecraftForge.EVENT_BUS.post(speed);
		// List order is place, break, left click, right click block, right click item, entity
		// interact, attack, harvest refused, speed zero; Alice is the target of the two entity
		// events, and harvest and speed were posted first but are read last.
		return List.of(MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, POS, state, player)),
				MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, POS, state, player)),
				MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, POS)),
				MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, POS)),
				MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)),
				MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, alice)),
				MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, alice)), !harvest.canHarvest(), speed.getNewSpeed() == 0.0f);
	}

	@Test
	void lockedBlocksAndHeldItemsStopEveryActionUnlessThePlayerIsAllowed() {
		run("/idlock disable block minecraft:bedrock");
		run("/idlock disable item smp_utilities:realm_coin");
		run("/idlock disable block smp_utilities:security_block");
		BlockState bedrock = Blocks.f_50752_.defaultBlockState();
		BlockState air = Blocks.AIR.defaultBlockState();
		// Bedrock is locked and nothing locked is in hand: the four block events, harvest and
		// speed are stopped, while item use and the two entity actions go through.
		assertEquals(List.of(true, true, true, true, false, false, false, true, true), act(bob, bedrock));
		bob.m_8061_(EquipmentSlot.MAINHAND, coin());
		// With a locked coin in the main hand every action is stopped, even on air.
		assertEquals(List.of(true, true, true, true, true, true, true, true, true), act(bob, air));
		// A block lock alone leaves the block's item in hand, but using it on a block is refused.
		bob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(SmpUtilitiesModItems.SECURITY_BLOCK.get()));
		// The tick runs first to show that a block lock alone leaves this block item in hand.
		host.tick();
		assertEquals(SmpUtilitiesModItems.SECURITY_BLOCK.get(), item(bob.m_21205_()));
		// Only right click block is stopped; the place event, whose state is air, is not refused
		// even with the locked block's item in hand.
		assertEquals(List.of(false, false, false, true, false, false, false, false, false), act(bob, air));

		run("/idlock allow Bob all");
		bob.m_8061_(EquipmentSlot.MAINHAND, coin());
		// Bob's all allowance lifts both the bedrock lock and the coin lock, so nothing is
		// stopped.
		assertEquals(List.of(false, false, false, false, false, false, false, false, false), act(bob, bedrock));
	}

	@Test
	void anAllowanceCoversItsIdItsModOrEveryMod() {
		ServerPlayer cara = host.logIn("Cara", 0);
		run("/idlock disable mod smp_utilities");
		run("/idlock allow Alice all");
		run("/idlock allow Bob item smp_utilities:realm_coin");
		run("/idlock allow Cara mod smp_utilities");
		// Each player gets a coin in slot 0 and a sword in slot 1, both from the locked mod.
		for (ServerPlayer player : List.of(alice, bob, cara)) {
			player.m_150109_().m_6836_(0, coin());
			player.m_150109_().m_6836_(1, new ItemStack(SmpUtilitiesModItems.BAN_SWORD.get()));
		}
		host.tick();
		// Traced as [coin, sword] pairs of whether the slot emptied: Alice's all keeps both; Bob's
		// item allowance keeps the coin and loses the sword; Cara's mod allowance keeps both.
		assertEquals(List.of(false, false, false, true, false, false), List.of(alice, bob, cara).stream()
				.flatMap(p -> List.of(p.m_150109_().m_8020_(0), p.m_150109_().m_8020_(1)).stream()).map(ItemStack::m_41619_).collect(Collectors.toList()));
	}

	@Test
	void aChangeByTheCommandSweepsThePlayersItConcernsAtOnce() {
		alice.m_150109_().m_6836_(2, coin());
		bob.m_150109_().m_6836_(2, coin());
		// No tick runs: the disable command itself sweeps both players, giving two drops.
		run("/idlock disable item smp_utilities:realm_coin");
		assertTrue(alice.m_150109_().m_8020_(2).m_41619_() && bob.m_150109_().m_8020_(2).m_41619_());
		assertEquals(2, drops().size());

		run("/idlock allow Bob item smp_utilities:realm_coin");
		alice.m_150109_().m_6836_(2, coin());
		bob.m_150109_().m_6836_(2, coin());
		// Deny concerns only Bob, so his coin goes at once while Alice's locked coin stays until a
		// tick; Alice therefore has one message and Bob two.
		run("/idlock deny Bob item smp_utilities:realm_coin");
		assertTrue(bob.m_150109_().m_8020_(2).m_41619_());
		assertEquals(SmpUtilitiesModItems.REALM_COIN.get(), item(alice.m_150109_().m_8020_(2)));
		assertEquals(List.of(1, 2), List.of(alice.getActionBarMessages().size(), bob.getActionBarMessages().size()));
	}
}
