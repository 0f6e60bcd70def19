package net.mcreator.smp.utilities;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.mcreator.smp.utilities.potion.WaystoneSuppressionMobEffect;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Handler que intercepta todos os eventos relevantes e suprime
 * a funcionalidade de itens banidos quando o jogador tem o efeito Waystone Suppressed.
 * 
 * Também remove automaticamente qualquer item banido da armadura do jogador.
 */
@Mod.EventBusSubscriber
public class WaystoneSuppressionHandler {

	private static final Component MSG_SUPPRESSED = Component.m_237115_("message.smp_utilities.waystone_suppressed");
	/**
	 * Read once when the class loads. The Curios scan and onCurioEquip both check it before doing
	 * any work.
	 */
	private static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new WaystoneSuppressionHandler();
	}

	/**
	 * Verifica se o jogador tem o efeito Waystone Suppressed ativo
	 */
	public static boolean hasSuppressionEffect(Player player) {
		// instanceof also accepts subclasses of WaystoneSuppressionMobEffect, so any such effect
		// counts, whatever it is registered as.
		return player.m_21221_().values().stream().anyMatch(effect -> effect.m_19544_() instanceof WaystoneSuppressionMobEffect);
	}

	public static String getItemId(ItemStack itemStack) {
		if (itemStack.m_41619_())
			return "";
		// toString gives "namespace:path", e.g. "minecraft:stone". This is the form compared
		// against the suppression and ban lists.
		ResourceLocation registryName = BuiltInRegistries.f_257033_.m_7981_(itemStack.m_41720_());
		return registryName.toString();
	}

	public static String getBlockId(Block block) {
		ResourceLocation registryName = BuiltInRegistries.f_256975_.m_7981_(block);
		return registryName.toString();
	}

	/**
	 * Verifica se um item específico está suprimido para o jogador com o efeito.
	 * Um item está suprimido se:
	 * - Está na lista de supressão, OU
	 * - Está na banlist de itens
	 */
	public static boolean isItemSuppressed(Player player, ItemStack itemStack) {
		if (itemStack.m_41619_())
			return false;

		// Verifica se o jogador tem o efeito primeiro
		if (!hasSuppressionEffect(player))
			return false;

		WaystoneSuppressionData.WaystoneSuppressionDataManager dataManager = WaystoneSuppressionData.getDataManager(player.m_20194_());
		// A null manager means nothing is treated as suppressed.
		if (dataManager == null)
			return false;

		String itemId = getItemId(itemStack);
		// Either list is enough. The same id string is checked against both.
		return dataManager.isSuppressed(itemId) || dataManager.isItemBanned(itemId);
	}

	public static boolean isBlockSuppressed(Player player, Block block) {
		if (block == null)
			return false;

		// Verifica se o jogador tem o efeito primeiro
		if (!hasSuppressionEffect(player))
			return false;

		WaystoneSuppressionData.WaystoneSuppressionDataManager dataManager = WaystoneSuppressionData.getDataManager(player.m_20194_());
		if (dataManager == null)
			return false;

		String blockId = getBlockId(block);
		return dataManager.isSuppressed(blockId) || dataManager.isBlockBanned(blockId);
	}

	/**
	 * Dropa um item banido do inventário no chão
	 */
	private static void dropSuppressedItem(Player player, ItemStack itemStack) {
		if (player.m_9236_().f_46443_ || itemStack.m_41619_())
			return;

		// The dropped entity spawns half a block above the player's position and holds a copy of
		// the given stack.
		ItemEntity itemEntity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), itemStack.m_41777_());
		itemEntity.getPersistentData().m_128379_("smp_suppressed_item", true);
		itemEntity.m_32060_();
		// 20 ticks per second × 60 × 5 = 6000 ticks, so the dropped entity lasts five minutes.
		itemEntity.lifespan = 20 * 60 * 5; // 5 minutos
		player.m_9236_().m_7967_(itemEntity);
	}

	/**
	 * Tenta remover um item de um slot se estiver suprimido
	 */
	private static boolean tryRemoveArmorSlot(Player player, EquipmentSlot slot, AtomicBoolean hasRemoved) {
		ItemStack stack = player.m_6844_(slot);
		if (!stack.m_41619_() && isItemSuppressed(player, stack)) {
			// Copied before the slot is emptied so the dropped entity keeps the item even though
			// the slot's stack is replaced.
			ItemStack toDrop = stack.m_41777_();
			player.m_8061_(slot, ItemStack.f_41583_);
			dropSuppressedItem(player, toDrop);
			hasRemoved.set(true);
			return true;
		}
		return false;
	}

	/**
	 * Tenta remover um item de um slot se estiver suprimido
	 */
	private static boolean tryRemoveCurioSlot(Player player, ItemStack item, Consumer<ItemStack> remover, AtomicBoolean hasRemoved) {
		if (!item.m_41619_() && isItemSuppressed(player, item)) {
			ItemStack toDrop = item.m_41777_();
			remover.accept(ItemStack.f_41583_);
			dropSuppressedItem(player, toDrop);
			hasRemoved.set(true);
			return true;
		}
		return false;
	}

	// ========== Servidor Iniciado ==========

	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		// Inicializa o sistema de dados quando o servidor inicia
		WaystoneSuppressionData.getDataManager(event.getServer());
	}

	// ========== Verificação de Armadura Periódica ==========

	/**
	 * Verifica periodicamente se o jogador tem itens banidos na armadura
	 * e os remove automaticamente.
	 */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so the check runs once per tick instead of twice.
		if (event.phase != TickEvent.Phase.END)
			return;
		if (event.player.m_9236_().f_46443_)
			return;

		Player player = event.player;
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		// The AtomicBoolean is a mutable flag the Curios lambda can set. However many items are
		// removed in one tick, at most one message is sent.
		AtomicBoolean hasRemoved = new AtomicBoolean(false);

		// Verifica armadura
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			// Armor Slots
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				// Only ARMOR-type slots are scanned. Main hand and offhand are left to the
				// interaction handlers.
				tryRemoveArmorSlot(player, slot, hasRemoved);
			}
		}

		// Remove itens banidos do CURIOS
		if (CURIOS_LOADED) {
			removeSuppressedCuriosItems(player, hasRemoved);
		}

		if (hasRemoved.get()) {
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	private static void removeSuppressedCuriosItems(Player player, AtomicBoolean hasRemoved) {
		// An exception aborts the rest of this tick's Curios scan. It is printed to stderr, and
		// the next tick scans again.
		try {
			CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
				Map<String, ICurioStacksHandler> curios = curiosInventory.getCurios();

				for (Map.Entry<String, ICurioStacksHandler> entry : curios.entrySet()) {
					IDynamicStackHandler stackHandler = entry.getValue().getStacks();
					for (int i = 0; i < stackHandler.getSlots(); i++) {
						// A final local is needed so the lambda captures this iteration's index.
						final int slot = i;
						// The remover writes back into the same slot the stack was read from. Each
						// Curios slot gets its own lambda bound to that index.
						tryRemoveCurioSlot(player, stackHandler.getStackInSlot(slot), newItem -> stackHandler.setStackInSlot(slot, newItem), hasRemoved);
					}
				}
			});
		} catch (Exception e) {
			System.err.println("[WaystoneSuppressionHandler] Error checking Curios slots: " + e.getMessage());
		}
	}

	/**
	 * Intercepta quando o jogador equipa um item na armadura
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onArmorEquip(LivingEquipmentChangeEvent event) {
		if (!(event.getEntity() instanceof Player player))
			return;

		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;
		ItemStack newItem = event.getTo();
		if (newItem.m_41619_())
			return;

		if (isItemSuppressed(player, newItem)) {
			EquipmentSlot slot = event.getSlot();

			// Remove o item e dropa no chão
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				// Executa pelo servidor
				player.m_20194_().execute(() -> {
					player.m_8061_(slot, ItemStack.f_41583_);
					// The copy is taken when the task runs, and the event's stack is what gets
					// cleared from the slot. Only armour-type slots are handled, so hand slots
					// pass through untouched.
					dropSuppressedItem(player, newItem.m_41777_());
					player.m_5661_(MSG_SUPPRESSED, true);
				});
			}
		}
	}

	/**
	 * Intercepta quando o jogador equipa um item na Curios
	 * Not public and not subscribed here: SmpUtilitiesMod adds it only when Curios is loaded, so
	 * registering this class never loads CurioChangeEvent.
	 */
	static void onCurioEquip(CurioChangeEvent event) {
		if (!CURIOS_LOADED)
			return;
		if (!(event.getEntity() instanceof Player player))
			return;

		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;
		ItemStack newItem = event.getTo();
		if (newItem.m_41619_())
			return;

		if (isItemSuppressed(player, newItem)) {
			// A remoção e o drop do item ficam com a verificação periódica
			player.m_20194_().execute(() -> {
				player.m_5661_(MSG_SUPPRESSED, true);
			});
		}
	}

	// ========== Pickup de Itens ==========

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onItemPickup(EntityItemPickupEvent event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;
		ItemEntity itemEntity = event.getItem();
		if (isItemSuppressed(player, itemEntity.m_32055_()) || itemEntity.getPersistentData().m_128471_("smp_suppressed_item")) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	// ========== Colocar Blocos ==========

	/**
	 * Intercepta tentativa de colocar blocos
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		if (!(event.getEntity() instanceof Player player))
			return;
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;
		Block block = event.getPlacedBlock().m_60734_();

		// The placed block is checked before the held item. A hit returns early so only one
		// message is shown.
		if (isBlockSuppressed(player, block)) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
			return;
		}
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemSuppressed(player, heldItem)) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
		}

	}

	// ========== Quebrar Blocos ==========
	/**
	 * Intercepta quebra de blocos
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		Player player = event.getPlayer();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;
		Block block = event.getState().m_60734_();

		// The broken block is checked first, then the main-hand item. Either one cancels the
		// break.
		if (isBlockSuppressed(player, block)) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
			return;
		}
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemSuppressed(player, heldItem)) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	// ========== Interagir com Blocos ==========
	/**
	 * Intercepta clique direito em blocos
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		Level level = event.getLevel();
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		ItemStack item = event.getItemStack();

		// Verifica a mão
		if (!item.m_41619_() && isItemSuppressed(player, item)) {
			event.setCanceled(true);
			// FAIL is set along with cancelling so the interaction is reported as failed rather
			// than passed on.
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_SUPPRESSED, true);
			return;
		}

		// Verifica o bloco clicado
		if (isBlockSuppressed(player, state.m_60734_())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_SUPPRESSED, true);
			return;
		}

		// Verifica se está tentando colocar um bloco banido (item na mão)
		if (!item.m_41619_() && item.m_41720_() instanceof BlockItem blockItem) {
			Block blockToPlace = blockItem.m_40614_();
			if (isBlockSuppressed(player, blockToPlace)) {
				event.setCanceled(true);
				event.setCancellationResult(InteractionResult.FAIL);
				player.m_5661_(MSG_SUPPRESSED, true);
			}
		}
	}

	/**
	 * Intercepta clique esquerdo em blocos
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		Level level = event.getLevel();
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		Block block = state.m_60734_();

		// Verifica o bloco
		if (isBlockSuppressed(player, block)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_SUPPRESSED, true);
			return;
		}

		// Verifica a mão
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemSuppressed(player, heldItem)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	/**
	 * Intercepta uso de itens (clique direito no ar ou ao usar um item)
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		ItemStack item = event.getItemStack();

		if (!item.m_41619_() && isItemSuppressed(player, item)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	/**
	 * Intercepta ataque a entidades
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		ItemStack item = player.m_21205_();

		// Only the main-hand stack is tested. The attack is cancelled whatever the target is.
		if (!item.m_41619_() && isItemSuppressed(player, item)) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	/**
	 * Intercepta interação com entidades (clique direito em mobs, aldeões, etc.)
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		ItemStack item = event.getItemStack();

		// The stack comes from the event, so the hand actually used for the interaction is the one
		// tested.
		if (!item.m_41619_() && isItemSuppressed(player, item)) {
			event.setCanceled(true);
			player.m_5661_(MSG_SUPPRESSED, true);
		}
	}

	/**
	 * Bloqueia a capacidade de obter blocos (harvest check)
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		BlockState state = event.getTargetBlock();
		if (player == null || state == null)
			return;

		Block block = state.m_60734_();

		// Se o bloco está banido, não pode ser obtido
		if (isBlockSuppressed(player, block)) {
			// This only clears the harvest flag. Whether the block can be broken at all is decided
			// by onBlockBreak and onBreakSpeed.
			event.setCanHarvest(false);
			return;
		}

		// Se o item na mão está banido, não pode obter blocos
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemSuppressed(player, heldItem)) {
			event.setCanHarvest(false);
		}
	}

	/**
	 * Bloqueia velocidade de quebra de blocos para itens banidos
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		Player player = event.getEntity();
		// Só verifica se o jogador tem o efeito de supressão
		if (!hasSuppressionEffect(player))
			return;

		BlockState state = event.getState();
		if (player == null || state == null)
			return;

		Block block = state.m_60734_();

		// Se o bloco está banido, velocidade de quebra = 0
		if (isBlockSuppressed(player, block)) {
			// The speed is set to 0 and the event is cancelled. HIGHEST priority makes this run
			// before HIGH listeners.
			event.setNewSpeed(0);
			event.setCanceled(true);
			return;
		}

		// Se o item está banido, não pode quebrar
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemSuppressed(player, heldItem)) {
			// A suppressed main-hand item stops breaking of any block, not only suppressed ones.
			event.setNewSpeed(0);
			event.setCanceled(true);
		}
	}

	@Mod.EventBusSubscriber
	private static class WaystoneSuppressionHandlerForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}
	}
}
