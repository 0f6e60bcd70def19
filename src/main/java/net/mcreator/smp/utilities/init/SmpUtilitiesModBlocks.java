/*
 * Holds the mod's block register under smp_utilities with one entry, security_block, whose
 * SecurityBlockBlock is built by its supplier only when Forge runs registration.
 */
package net.mcreator.smp.utilities.init;

import net.mcreator.smp.utilities.block.SecurityBlockBlock;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SmpUtilitiesModBlocks {
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "smp_utilities");
	public static final RegistryObject<Block> SECURITY_BLOCK = REGISTRY.register("security_block", () -> new SecurityBlockBlock());
}
