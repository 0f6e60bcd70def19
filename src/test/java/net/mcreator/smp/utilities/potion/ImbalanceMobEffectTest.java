/*
 * Tests the imbalance mob effect and the two potions registered alongside it. The first test
 * applies the effect for 3 ticks at amplifier 2. For the 2 ticks it lasts, it expects exactly one
 * knockback modifier of -3.0, not one more per tick, and it expects both the effect and the
 * modifier to be gone on the third tick. The second test starts a server with no players and reads
 * each potion's first effect as its registry id, duration and amplifier.
 */
package net.mcreator.smp.utilities.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.mcreator.smp.utilities.init.SmpUtilitiesModMobEffects;
import net.mcreator.smp.utilities.init.SmpUtilitiesModPotions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.server.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImbalanceMobEffectTest {
	@TempDir
	Path world;

	@Test
	void imbalanceKeepsOneKnockbackModifierWhileActiveAndDropsItAtTheEnd() {
		StandInServer host = StandInServer.start(world, "Alice");
		ServerPlayer alice = host.player("Alice");
		alice.m_7292_(new MobEffectInstance(SmpUtilitiesModMobEffects.IMBALANCE.get(), 3, 2, false, true));
		AttributeInstance resistance = alice.m_21051_(Attributes.f_22278_);
		for (int tick = 0; tick < 2; tick++) {
			host.tick();
			// Comparing the full list's text checks the modifier's name, operation, amount and
			// count all at once.
			assertEquals("[AttributeModifier{Imbalance knockback reduction ADDITION -3.0}]", resistance.getModifiers().toString());
		}
		host.tick();
		// When the effect runs out, the modifier must be removed along with it.
		assertTrue(alice.m_21221_().isEmpty() && resistance.getModifiers().isEmpty());
	}

	@Test
	void potionsCarryTheirEffectDurationAndAmplifier() {
		StandInServer.start(world);
		// Imbalance is expected at 6000 ticks with amplifier 4, and waystone suppression at 3400
		// ticks with amplifier 0.
		assertEquals(List.of("smp_utilities:imbalance 6000 4", "smp_utilities:waystone_suppression 3400 0"),
				Stream.of(SmpUtilitiesModPotions.IMBALANCE_P, SmpUtilitiesModPotions.WAYSTONE_SUPPRESSION_P)
						.map(potion -> potion.get().getEffects().get(0))
						.map(effect -> BuiltInRegistries.MOB_EFFECT.m_7981_(effect.m_19544_()) + " " + effect.getDuration() + " " + effect.getAmplifier())
						.toList());
	}
}
