/*
 * Declares the mod's item register under smp_utilities and its nine entries. Eight are built from
 * their own item classes and one wraps the security block in a BlockItem. Each supplier runs only
 * when Forge registers items, so no item object exists when the class loads.
 */
package net.mcreator.smp.utilities.init;

import net.mcreator.smp.utilities.item.AbsurdDamageSwordItem;
import net.mcreator.smp.utilities.item.BanSwordItem;
import net.mcreator.smp.utilities.item.ChapolinColoradosSledgehammerItem;
import net.mcreator.smp.utilities.item.LittlePoopItem;
import net.mcreator.smp.utilities.item.LoreTicketItem;
import net.mcreator.smp.utilities.item.MindWrenchItem;
import net.mcreator.smp.utilities.item.RealmCoinItem;
import net.mcreator.smp.utilities.item.RenameTicketItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SmpUtilitiesModItems {
	/**
	 * Must stay the first field: the static initializers below call REGISTRY.register, and Java
	 * runs them in the order written, so moving this lower would leave them seeing null.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "smp_utilities");
	public static final RegistryObject<Item> ABSURD_DAMAGE_SWORD = REGISTRY.register("absurd_damage_sword", () -> new AbsurdDamageSwordItem());
	public static final RegistryObject<Item> BAN_SWORD = REGISTRY.register("ban_sword", () -> new BanSwordItem());
	public static final RegistryObject<Item> LORE_TICKET = REGISTRY.register("lore_ticket", () -> new LoreTicketItem());
	public static final RegistryObject<Item> RENAME_TICKET = REGISTRY.register("rename_ticket", () -> new RenameTicketItem());
	public static final RegistryObject<Item> CHAPOLIN_COLORADOS_SLEDGEHAMMER = REGISTRY.register("chapolin_colorados_sledgehammer", () -> new ChapolinColoradosSledgehammerItem());
	public static final RegistryObject<Item> LITTLE_POOP = REGISTRY.register("little_poop", () -> new LittlePoopItem());
	public static final RegistryObject<Item> REALM_COIN = REGISTRY.register("realm_coin", () -> new RealmCoinItem());
	public static final RegistryObject<Item> SECURITY_BLOCK = block(SmpUtilitiesModBlocks.SECURITY_BLOCK);
	public static final RegistryObject<Item> MIND_WRENCH = REGISTRY.register("mind_wrench", () -> new MindWrenchItem());

	/**
	 * Registers a BlockItem named from the given block's registry id, with default properties.
	 * block.get() sits inside the supplier because the block only exists once block registration
	 * has run, and Forge registers blocks before items.
	 */
	private static RegistryObject<Item> block(RegistryObject<Block> block) {
		return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
	}
}
