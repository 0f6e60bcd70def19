/*
 * Tests how /idcontrol rules act on players' items. A disable command clears matching stacks from
 * every online player at once, each tick sweeps inventory, armor, hands and curios, and allowances
 * and tagged drops decide what may be kept or picked up. Alice issues every command. Removed
 * stacks are checked both as item entities in the overworld and as refusal lines on each player's
 * action bar.
 */
package net.mcreator.smp.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

class IdDisableFunctionTest {
	private static final String DENIED = "You are not allowed to use this here.";

	@TempDir
	Path world;

	private static ItemStack stack(String id, int count) {
		return new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation(id)), count);
	}

	/**
	 * Describes each overworld entity as stack@two coordinates, then " tagged " if the
	 * smp_controlled_item flag is set, then its lifespan, sorted so spawn order does not matter.
	 * Every entity is cast to ItemEntity, so any other kind of entity in the overworld would throw
	 * ClassCastException.
	 */
	private static String drops(StandInServer host) {
		return host.server().overworld().getEntities().stream().map(e -> (ItemEntity) e).map(e -> e.m_32055_() + "@" + e.m_20186_() + ","
				+ e.m_20185_() + (e.getPersistentData().m_128471_("smp_controlled_item") ? " tagged " : " ") + e.lifespan).sorted().collect(Collectors.joining("; "));
	}

	private static List<String> actionBar(ServerPlayer player) {
		return player.getActionBarMessages().stream().map(Component::getString).collect(Collectors.toList());
	}

	@Test
	void disablingSweepsEveryOnlinePlayerAtOnce() {
		StandInServer host = StandInServer.start(world, "Alice", "Bob");
		ServerPlayer alice = host.player("Alice"), bob = host.player("Bob");
		// Alice is moved so that her drop can be told from Bob's by its coordinates.
		alice.setPos(3, 64, 0);
		alice.m_150109_().m_6836_(4, stack("smp_utilities:realm_coin", 5));
		bob.m_150109_().m_6836_(0, stack("smp_utilities:realm_coin", 2));
		// No tick follows, so the command itself must clear both players.
		host.runCommand(alice, "/idcontrol disable item smp_utilities:realm_coin");
		assertTrue(alice.m_150109_().m_8020_(4).m_41619_() && bob.m_21205_().m_41619_());
		// Traced: Bob's 2 coins drop at 0.5,0.0 and Alice's 5 at 64.5,3.0 from her position (3,
		// 64, 0); both are tagged with lifespan 1200, and sorting puts the "2 ..." entry first.
		assertEquals("2 smp_utilities:realm_coin@0.5,0.0 tagged 1200; 5 smp_utilities:realm_coin@64.5,3.0 tagged 1200", drops(host));
		// Each player gets the refusal line exactly once.
		assertEquals(List.of(DENIED), actionBar(alice));
		assertEquals(List.of(DENIED), actionBar(bob));
	}

	@Test
	void eachPlayerTickSweepsInventoryArmorHandsAndCurios() {
		StandInServer host = StandInServer.start(world, "Alice");
		ServerPlayer alice = host.player("Alice");
		host.runCommand(alice, "/idcontrol disable mod smp_utilities");
		// The whole mod is disabled but lore_ticket is globally excepted, so it must survive
		// alongside the ingot from another mod.
		host.runCommand(alice, "/idcontrol global enable item smp_utilities:lore_ticket");
		alice.m_150109_().m_6836_(0, stack("smp_utilities:ban_sword", 1));
		alice.m_150109_().m_6836_(9, stack("smp_utilities:realm_coin", 3));
		alice.m_150109_().m_6836_(10, stack("minecraft:netherite_ingot", 1));
		alice.m_150109_().m_6836_(11, stack("smp_utilities:lore_ticket", 1));
		alice.m_8061_(EquipmentSlot.HEAD, stack("smp_utilities:mind_wrench", 1));
		alice.m_8061_(EquipmentSlot.OFFHAND, stack("smp_utilities:little_poop", 1));
		// The curio sits in ring slot 1, so the sweep must look past slot 0.
		IDynamicStackHandler ring = CuriosApi.addSlots(alice, "ring", 2);
		ring.setStackInSlot(1, stack("smp_utilities:rename_ticket", 1));
		host.tick();
		// Five stacks drop in one tick (main hand, inventory coin, head, offhand and ring), each
		// tagged and listed in sorted text order.
		assertEquals("1 smp_utilities:ban_sword@0.5,0.0 tagged 1200; 1 smp_utilities:little_poop@0.5,0.0 tagged 1200; "
				+ "1 smp_utilities:mind_wrench@0.5,0.0 tagged 1200; 1 smp_utilities:rename_ticket@0.5,0.0 tagged 1200; "
				+ "3 smp_utilities:realm_coin@0.5,0.0 tagged 1200", drops(host));
		assertTrue(alice.m_21205_().m_41619_() && alice.m_150109_().m_8020_(9).m_41619_() && alice.m_6844_(EquipmentSlot.HEAD).m_41619_()
				&& alice.m_21206_().m_41619_() && ring.getStackInSlot(1).m_41619_());
		assertEquals("1 minecraft:netherite_ingot 1 smp_utilities:lore_ticket", alice.m_150109_().m_8020_(10) + " " + alice.m_150109_().m_8020_(11));
		// Five removals in one tick give a single message.
		assertEquals(List.of(DENIED), actionBar(alice));
	}

	@Test
	void allowedPlayersKeepTheirItemsAndPickupsOfDisabledOrTaggedItemsAreRefused() {
		StandInServer host = StandInServer.start(world, "Alice", "Bob", "Cara", "Dan");
		ServerPlayer alice = host.player("Alice"), bob = host.player("Bob"), cara = host.player("Cara"), dan = host.player("Dan");
		host.runCommand(alice, "/idcontrol disable mod smp_utilities");
		host.runCommand(alice, "/idcontrol disable item minecraft:netherite_ingot");
		host.runCommand(alice, "/idcontrol allow Bob item smp_utilities:realm_coin");
		host.runCommand(alice, "/idcontrol allow Cara mod smp_utilities");
		host.runCommand(alice, "/idcontrol allow Dan all");
		// Each player gets a coin in slot 1 and an ingot in slot 2; the ingot is disabled by id,
		// the coin through its mod.
		for (ServerPlayer player : List.of(alice, bob, cara, dan)) {
			player.m_150109_().m_6836_(1, stack("smp_utilities:realm_coin", 1));
			player.m_150109_().m_6836_(2, stack("minecraft:netherite_ingot", 1));
		}
		host.tick();
		// Traced per player as [coin slot, ingot slot] emptied: Alice has no allowance, so both
		// go; Bob's item allowance and Cara's mod allowance keep the coin but not the ingot; Dan's
		// all keeps both, so all also covers an item disabled by its own id.
		assertEquals("[true, true] [false, true] [false, true] [false, false]", List.of(alice, bob, cara, dan).stream()
				.map(p -> List.of(p.m_150109_().m_8020_(1).m_41619_(), p.m_150109_().m_8020_(2).m_41619_()).toString()).collect(Collectors.joining(" ")));

		// A fresh untagged coin entity that is never added to the level, so the entity lookups
		// below do not find it.
		ItemEntity coin = new ItemEntity(host.server().overworld(), 0, 0, 0, stack("smp_utilities:realm_coin", 1));
		coin.playerTouch(alice);
		// This is Alice's second line; the first came from the tick's sweep.
		assertEquals(List.of(DENIED, DENIED), actionBar(alice));
		coin.playerTouch(bob);
		// Bob's coin allowance lets him take it, and it joins his coin in slot 1, giving a count
		// of 2.
		assertTrue(coin.isRemoved() && bob.m_150109_().m_8020_(1).getCount() == 2);
		// Alice's coin was dropped tagged: even Bob, who may hold coins, may not take it.
		ItemEntity drop = (ItemEntity) host.server().overworld().getEntities().stream()
				.filter(e -> ((ItemEntity) e).m_32055_().toString().equals("1 smp_utilities:realm_coin")).findFirst().orElseThrow();
		for (int i = 0; i < 10; i++) {
			host.tick();
		}
		drop.playerTouch(bob);
		drop.playerTouch(dan);
		// Bob's count reaches 2 (his ingot sweep and this refusal), and Dan, who lost nothing in
		// the sweep, has only this one.
		assertTrue(!drop.isRemoved() && actionBar(bob).size() == 2 && actionBar(dan).equals(List.of(DENIED)));
	}
}
