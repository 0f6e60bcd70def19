/*
 * Tests each custom item by calling its item hooks directly on a test server with Alice, Bob and
 * Carol. Alice holds the item under test in her main hand. level is her server-side level, and
 * client is a second level built with the true flag, where the tests expect hits and uses to have
 * no effect. hit() replays an attack with whatever Alice holds, mob() places test mobs, and
 * tooltip() renders an item's tooltip lines as plain strings.
 */
package net.mcreator.smp.utilities.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.smp.utilities.init.SmpUtilitiesModBlocks;
import net.mcreator.smp.utilities.init.SmpUtilitiesModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemsTest {
	@TempDir
	Path world;
	StandInServer host;
	ServerPlayer alice;
	Level level;
	Level client;

	@BeforeEach
	void start() {
		host = StandInServer.start(world, "Alice", "Bob", "Carol");
		alice = host.player("Alice");
		level = alice.m_9236_();
		// A separate level sharing the same server; mobs created in it serve as the side where
		// nothing is expected to happen.
		client = new Level(host.server(), true);
	}

	private ItemStack hold(RegistryObject<Item> item, int count) {
		ItemStack stack = new ItemStack(item.get(), count);
		// hit() reads the main hand, so hold must run before any hit in a test.
		alice.m_8061_(EquipmentSlot.MAINHAND, stack);
		return stack;
	}

	/** An attack with the held stack, as the game runs it: the held item's hurtEnemy. */
	private boolean hit(LivingEntity target, LivingEntity attacker) {
		ItemStack held = alice.m_21205_();
		return held.m_41720_().m_7579_(held, target, attacker);
	}

	private static Mob mob(Level level, double x, boolean onGround) {
		// Every test mob uses the same "zombie" type. Only its x position and on-ground flag vary,
		// and the sledgehammer tests depend on both.
		Mob mob = new Mob(new EntityType<>("zombie"), level);
		mob.setPos(x, 0, 0);
		mob.setOnGround(onGround);
		return mob;
	}

	private static List<String> tooltip(ItemStack stack) {
		List<Component> lines = new ArrayList<>();
		// A null level is passed, so tooltips are expected to need none.
		stack.m_41720_().m_7373_(stack, null, lines, TooltipFlag.NORMAL);
		return lines.stream().map(Component::getString).toList();
	}

	@Test
	void absurdDamageSwordKillsOnTheServerSideOnlyAndNeverWears() {
		ItemStack sword = hold(SmpUtilitiesModItems.ABSURD_DAMAGE_SWORD, 1);
		Mob zombie = mob(level, 1, true), ghost = mob(client, 1, true);
		// Both hits report true, but only the mob in Alice's server level is killed.
		assertTrue(hit(zombie, alice) && hit(ghost, alice));
		assertEquals(Entity.RemovalReason.KILLED, zombie.getRemovalReason());
		assertFalse(ghost.isRemoved());
		// The sword takes no wear from the hits and is not damageable at all.
		assertEquals(0, sword.getDamageValue());
		assertFalse(sword.isDamageableItem());
	}

	@Test
	void banSwordKicksAPlayerItHits() {
		ItemStack sword = hold(SmpUtilitiesModItems.BAN_SWORD, 1);
		ServerPlayer bob = host.player("Bob");
		assertTrue(hit(bob, alice));
		assertEquals("You were kicked by the Ban Sword.", bob.f_8906_.getDisconnectReason().getString());
		// Bob is gone from the player list, which keeps Alice and Carol in their original order.
		assertEquals(List.of(alice, host.player("Carol")), host.server().m_6846_().m_11314_());
		assertFalse(host.server().m_6846_().m_11295_().isBanned(bob.m_36316_()));
		assertEquals(List.of("Hitting a player kicks them.", "Enchanted with Mending, it bans them."), tooltip(sword));
	}

	@Test
	void enchantedBanSwordBansPlayersButOnlyHitsMobs() {
		ItemStack sword = hold(SmpUtilitiesModItems.BAN_SWORD, 1);
		// With this enchantment at level 1, a player hit is expected to be banned rather than
		// kicked.
		sword.enchant(Enchantments.f_44962_, 1);
		ServerPlayer carol = host.player("Carol");
		assertTrue(hit(carol, alice));
		UserBanListEntry ban = host.server().m_6846_().m_11295_().get(carol.m_36316_());
		// The ban records the attacker's name as its source and has no expiry date.
		assertEquals("Alice", ban.getSource());
		assertNull(ban.getExpires());
		assertEquals("You were banned by the Ban Sword.", carol.f_8906_.getDisconnectReason().getString());

		Mob zombie = mob(level, 1, true);
		assertTrue(hit(zombie, alice));
		assertFalse(zombie.isRemoved());
		// Hitting a mob neither removes it nor changes the players: Alice and Bob remain after
		// Carol's ban.
		assertEquals(2, host.server().m_6846_().m_11314_().size());
		assertEquals(0, sword.getDamageValue());
	}

	@Test
	void sledgehammerGivesMainHandModifiersAndPushesTargetsAway() {
		ItemStack hammer = hold(SmpUtilitiesModItems.CHAPOLIN_COLORADOS_SLEDGEHAMMER, 1);
		var modifiers = hammer.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
		// The hammer gives exactly three main-hand modifiers, with amounts 0.0, -2.8 and 20.0, and
		// none for other slots.
		assertEquals(0.0, modifiers.get(Attributes.f_22281_).iterator().next().getAmount());
		assertEquals(-2.8, modifiers.get(Attributes.f_22283_).iterator().next().getAmount(), 1e-6);
		assertEquals(20.0, modifiers.get(Attributes.f_22282_).iterator().next().getAmount());
		assertEquals(3, modifiers.size());
		for (EquipmentSlot slot : List.of(EquipmentSlot.OFFHAND, EquipmentSlot.HEAD)) {
			assertTrue(hammer.m_41720_().m_7167_(slot).isEmpty());
		}
		Mob zombie = mob(level, 3, true);
		assertTrue(hit(zombie, alice));
		// A grounded zombie at x = 3 is expected to end with velocity (50, 1.2, 0) after one hit.
		assertEquals(new Vec3(50, 1.2, 0), zombie.getDeltaMovement());
	}

	@Test
	void sledgehammerLaunchesAirborneTargetsAndPushesNothingFromTheClientSide() {
		hold(SmpUtilitiesModItems.CHAPOLIN_COLORADOS_SLEDGEHAMMER, 1);
		Mob flying = mob(level, 3, false), grounded = mob(level, 3, true);
		hit(flying, alice);
		// An airborne target gets a larger launch, (85, 3.0) in x and y, than the grounded (50,
		// 1.2).
		assertEquals(85, flying.getDeltaMovement().f_82479_, 1e-9);
		assertEquals(3.0, flying.getDeltaMovement().f_82480_, 1e-9);
		// When the attacker is a mob in the client level, the target is not pushed at all.
		hit(grounded, mob(client, 0, true));
		assertEquals(Vec3.ZERO, grounded.getDeltaMovement());
	}

	@Test
	void mindWrenchSlowsForGoodAndTogglesAMobsAi() {
		ItemStack wrench = hold(SmpUtilitiesModItems.MIND_WRENCH, 1);
		Mob zombie = mob(level, 1, true);
		// One goal is placed in each of the two goal selectors, so restoring the AI later can be
		// counted.
		zombie.f_21345_.addGoal(new Goal() {});
		zombie.f_21346_.addGoal(new Goal() {});
		assertTrue(hit(zombie, alice));
		MobEffectInstance slowness = zombie.m_21221_().get(MobEffects.f_19597_);
		// Amplifier 254 with a duration of Integer.MAX_VALUE is what "slows for good" means here.
		assertEquals(List.of(254, Integer.MAX_VALUE), List.of(slowness.getAmplifier(), slowness.getDuration()));

		Item item = wrench.m_41720_();
		assertEquals(InteractionResult.SUCCESS, item.m_6880_(wrench, alice, zombie, InteractionHand.MAIN_HAND));
		// The first right-click turns AI off and empties both goal selectors.
		assertTrue(zombie.isNoAi() && zombie.f_21345_.m_148105_().isEmpty() && zombie.f_21346_.m_148105_().isEmpty());
		assertEquals(InteractionResult.SUCCESS, item.m_6880_(wrench, alice, zombie, InteractionHand.MAIN_HAND));
		assertFalse(zombie.isNoAi());
		// The second right-click turns AI back on and restores exactly the one goal each selector
		// had.
		assertEquals(List.of(1, 1), List.of(zombie.f_21345_.m_148105_().size(), zombie.f_21346_.m_148105_().size()));
		assertEquals(List.of("Right-click a mob to turn its AI off or on.", "Hit a mob to slow it down for good."), tooltip(wrench));
	}

	@Test
	void mindWrenchLeavesPlayersAndClientSideMobsAlone() {
		ItemStack wrench = hold(SmpUtilitiesModItems.MIND_WRENCH, 1);
		ServerPlayer bob = host.player("Bob");
		// A player target is refused with PASS and left unchanged.
		assertEquals(InteractionResult.PASS, wrench.m_41720_().m_6880_(wrench, alice, bob, InteractionHand.MAIN_HAND));
		Mob ghost = mob(client, 1, true);
		ghost.f_21345_.addGoal(new Goal() {});
		hit(ghost, alice);
		assertTrue(ghost.m_21221_().isEmpty());
		assertEquals(InteractionResult.PASS, wrench.m_41720_().m_6880_(wrench, alice, ghost, InteractionHand.MAIN_HAND));
		// The client-level mob keeps its AI and its goal, and the earlier hit gave it no effect.
		assertFalse(ghost.isNoAi() || ghost.f_21345_.m_148105_().isEmpty());
	}

	@Test
	void littlePoopThrowsItsOwnProjectileWhichBreaksOnHitting() {
		ItemStack poop = hold(SmpUtilitiesModItems.LITTLE_POOP, 3);
		// The stack is capped at 16, and each throw takes one from the held stack.
		assertEquals(16, poop.getMaxStackSize());
		// A block two steps ahead along z lies in the projectile's path.
		level.setBlock(new BlockPos(0, 1, 2), Blocks.f_50752_.defaultBlockState());
		poop.m_41720_().m_7203_(level, alice, InteractionHand.MAIN_HAND);
		assertEquals(2, poop.getCount());
		ThrowableItemProjectile thrown = (ThrowableItemProjectile) level.getEntities().get(0);
		assertSame(LittlePoopItem.class, thrown.getClass().getEnclosingClass());
		assertSame(SmpUtilitiesModItems.LITTLE_POOP.get(), thrown.getItem().m_41720_());
		// The thrown entity is the item's own projectile class, carrying the poop item and moving
		// at 1.5 along z.
		assertEquals(new Vec3(0, 0, 1.5), thrown.getDeltaMovement());
		host.tick();
		assertFalse(thrown.isRemoved());
		host.tick();
		// It survives the first tick and is removed on the second, after it reaches the block,
		// leaving one entity event with code 3.
		assertTrue(level.getEntities().isEmpty());
		assertEquals(List.of(new Level.EntityEvent(thrown, (byte) 3)), level.getEntityEvents());

		// Throwing in the client level spawns nothing there.
		poop.m_41720_().m_7203_(client, alice, InteractionHand.MAIN_HAND);
		assertTrue(client.getEntities().isEmpty());
	}

	@Test
	void realmCoinIsAnEpicFireproofStackAndTheSecurityBlockItemPlacesALightproofBlock() {
		Item coin = SmpUtilitiesModItems.REALM_COIN.get();
		assertEquals(List.of(64, true, Rarity.EPIC), List.of(coin.getMaxStackSize(), coin.isFireResistant(), coin.getRarity()));
		ItemStack blocks = hold(SmpUtilitiesModItems.SECURITY_BLOCK, 1);
		BlockPos pos = new BlockPos(2, 0, 2);
		assertEquals(InteractionResult.SUCCESS, blocks.m_41720_().m_6225_(new UseOnContext(alice, InteractionHand.MAIN_HAND, pos)));
		// Placing the single held block uses it up, leaving the stack empty.
		assertTrue(blocks.m_41619_());
		assertSame(SmpUtilitiesModBlocks.SECURITY_BLOCK.get(), level.m_8055_(pos).m_60734_());
		// The placed block is expected to answer 15 to this state query at its position.
		assertEquals(15, level.m_8055_(pos).m_60734_().m_7753_(level.m_8055_(pos), level, pos));
	}
}
