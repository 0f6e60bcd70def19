/*
 * Registers one creative-mode tab under smp_utilities, titled through the item_group translation
 * key. A callback fills the tab with nine entries in the order written. The entries come from the
 * item and block registers, so the tab can only be built after those have run.
 */
package net.mcreator.smp.utilities.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SmpUtilitiesModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "smp_utilities");
	public static final RegistryObject<CreativeModeTab> SMP_UTILITIES = REGISTRY.register("smp_utilities",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.smp_utilities.smp_utilities"))
					.m_257737_(() -> new ItemStack(SmpUtilitiesModBlocks.SECURITY_BLOCK.get())).m_257501_((parameters, tabData) -> {
						tabData.m_246326_(SmpUtilitiesModItems.CHAPOLIN_COLORADOS_SLEDGEHAMMER.get());
						tabData.m_246326_(SmpUtilitiesModItems.MIND_WRENCH.get());
						tabData.m_246326_(SmpUtilitiesModItems.ABSURD_DAMAGE_SWORD.get());
						tabData.m_246326_(SmpUtilitiesModItems.BAN_SWORD.get());
						tabData.m_246326_(SmpUtilitiesModItems.REALM_COIN.get());
						// The security block is the only entry added through its block; every
						// other entry comes from SmpUtilitiesModItems.
						tabData.m_246326_(SmpUtilitiesModBlocks.SECURITY_BLOCK.get().m_5456_());
						tabData.m_246326_(SmpUtilitiesModItems.RENAME_TICKET.get());
						tabData.m_246326_(SmpUtilitiesModItems.LORE_TICKET.get());
						tabData.m_246326_(SmpUtilitiesModItems.LITTLE_POOP.get());
					}).m_257652_());
}
