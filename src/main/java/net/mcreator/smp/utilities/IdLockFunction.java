/*
 * Enforces per-player item and block locks by asking IdLockData's manager for a status string and
 * treating only LOCKED or MOD_LOCKED as blocked. Static Forge event handlers cancel placing,
 * breaking, clicking, attacking, entity use and pickup, and zero out harvest and break speed, when
 * the target block or the stack in hand is locked. A player-tick sweep, and handlers for armor and
 * Curios equip changes, take locked stacks out of every slot through tryRemoveLockedStack. Each
 * removed stack is dropped at the player as a tagged ItemEntity that onItemPickup refuses. The
 * same registry lookups also feed sorted id lists and substring suggestions.
 */
package net.mcreator.smp.utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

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

@Mod.EventBusSubscriber
public class IdLockFunction {
	/**
	 * One shared message is sent by every cancel and removal path, so all lock feedback shows the
	 * same text.
	 */
	private static final Component MSG_LOCKED = Component.m_237115_("message.smp_utilities.you_are_dumb");

	// 检查 Curios 是否加载
	private static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The instance is discarded; every handler and helper here is static.
		new IdLockFunction();
	}

	/**
	 * Gives the registry key string of the stack's item, or an empty string when m_41619_ flags
	 * the stack.
	 */
	public static String getItemId(ItemStack itemStack) {
		if (itemStack.m_41619_()) {
			return "";
		} else {
			ResourceLocation registryName = BuiltInRegistries.f_257033_.m_7981_(itemStack.m_41720_());
			return registryName.toString();
		}
	}

	public static String getBlockId(Block block) {
		ResourceLocation registryName = BuiltInRegistries.f_256975_.m_7981_(block);
		return registryName.toString();
	}

	/**
	 * Returns false when the stack is flagged by m_41619_ or the player's server has no data
	 * manager. Otherwise it returns true only for a LOCKED or MOD_LOCKED status, so a per-player
	 * allowance or any other status string leaves the item usable.
	 */
	public static boolean isItemLocked(Player player, ItemStack itemStack) {
		if (itemStack.m_41619_()) {
			return false;
		} else {
			IdLockData.IdLockDataManager dataManager = IdLockData.getDataManager(player.m_20194_());
			if (dataManager == null) {
				return false;
			} else {
				String itemId = getItemId(itemStack);
				String playerUUID = player.m_20148_().toString();
				String status = dataManager.checkItemStatusForPlayer(playerUUID, itemId);
				// For example, a status of MOD_ALLOWED_FOR_PLAYER fails the second test and gives
				// false, while MOD_LOCKED passes all three tests and gives true.
				return !status.equals("ALLOWED_FOR_PLAYER") && !status.equals("MOD_ALLOWED_FOR_PLAYER") && (status.equals("LOCKED") || status.equals("MOD_LOCKED"));
			}
		}
	}

	/**
	 * Works like isItemLocked but on block ids; a null block, for example from a missing target,
	 * counts as unlocked.
	 */
	public static boolean isBlockLocked(Player player, Block block) {
		if (block == null) {
			return false;
		} else {
			IdLockData.IdLockDataManager dataManager = IdLockData.getDataManager(player.m_20194_());
			if (dataManager == null) {
				return false;
			} else {
				String blockId = getBlockId(block);
				String playerUUID = player.m_20148_().toString();
				String status = dataManager.checkBlockStatusForPlayer(playerUUID, blockId);
				return !status.equals("ALLOWED_FOR_PLAYER") && !status.equals("MOD_ALLOWED_FOR_PLAYER") && (status.equals("LOCKED") || status.equals("MOD_LOCKED"));
			}
		}
	}


	/**
	 * 将物品以掉落物形式生成在玩家位置，标记为不可拾取，并设置短暂存活时间
	 */
	private static void dropLockedItem(Player player, ItemStack itemStack) {
		// Nothing is spawned when the level's f_46443_ flag is set or the stack is flagged by
		// m_41619_, so callers can pass any stack.
		if (!player.m_9236_().f_46443_ && !itemStack.m_41619_()) {
			// 在玩家位置稍微偏上生成物品
			ItemEntity itemEntity = new ItemEntity(player.m_9236_(), 
				player.m_20185_(), 
				player.m_20186_() + 0.5, 
				player.m_20189_(), 
				itemStack.m_41777_());
			
			// 标记为不可拾取
			itemEntity.getPersistentData().m_128379_("smp_locked_item", true);
			
			itemEntity.m_32060_();
			itemEntity.lifespan = 1200; // 60秒后自动销毁
			
			// The entity is built from a copy, so the stack handed in here is not the one placed
			// in the world.
			player.m_9236_().m_7967_(itemEntity);
		}
	}


	/**
	 * 尝试移除已锁定的物品
	 */
	private static boolean tryRemoveLockedStack(Player player, ItemStack itemStack, Consumer<ItemStack> remover) {
		// Returns true only when the stack was locked and has been removed. The remover is the
		// only way the slot is written, which lets one helper serve inventory, equipment and
		// Curios slots.
		if (!itemStack.m_41619_() && isItemLocked(player, itemStack)) {
			// 复制物品用于掉落
			ItemStack toDrop = itemStack.m_41777_();
			
			// 清空原位置
			remover.accept(ItemStack.f_41583_);
			
			// 掉落到地面
			dropLockedItem(player, toDrop);
			
			return true;
		}
		return false;
	}

	/**
	 * 移除已锁定的物品
	 * - 以掉落物形式生成在玩家位置，标记为不可拾取
	 */
	public static void removeLockedItemsFromPlayer(Player player) {
		// Does nothing when the level's f_46443_ flag is set.
		if (player.m_9236_().f_46443_) return;
		
		// An AtomicBoolean lets the Curios lambdas, which can only capture effectively final
		// variables, record a removal in the same flag.
		AtomicBoolean hasRemoved = new AtomicBoolean(false);
		
		// 移除主背包物品
		for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
			// The loop index is copied into a final local so the remover lambda can capture it.
			int slot = i;
			if (tryRemoveLockedStack(player, player.m_150109_().m_8020_(i), 
				newStack -> player.m_150109_().m_6836_(slot, newStack))) {
				hasRemoved.set(true);
			}
		}
		
		// 移除盔甲
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				if (tryRemoveLockedStack(player, player.m_6844_(slot), 
					newStack -> player.m_8061_(slot, newStack))) {
					hasRemoved.set(true);
				}
			}
		}
		
		// 移除主手
		if (tryRemoveLockedStack(player, player.m_21205_(), 
			newStack -> player.m_8061_(EquipmentSlot.MAINHAND, newStack))) {
			hasRemoved.set(true);
		}
		
		// 移除副手
		if (tryRemoveLockedStack(player, player.m_21206_(), 
			newStack -> player.m_8061_(EquipmentSlot.OFFHAND, newStack))) {
			hasRemoved.set(true);
		}
		
		// 移除 Curios 饰品栏物品（如果 Curios 已加载）
		if (CURIOS_LOADED) {
			removeLockedCuriosItems(player, hasRemoved);
		}
		
		// 发送一次提示
		if (hasRemoved.get()) {
			// The message is sent once per sweep, however many slots were cleared.
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	/**
	 * 移除 Curios 饰品栏中的锁定物品
	 */
	private static void removeLockedCuriosItems(Player player, AtomicBoolean hasRemoved) {
		try {
			// Each Curios slot type is walked slot by slot, and its stack handler is written back
			// through setStackInSlot.
			CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
				Map<String, ICurioStacksHandler> curiosSlots = curiosInventory.getCurios();
				
				for (Map.Entry<String, ICurioStacksHandler> entry : curiosSlots.entrySet()) {
					IDynamicStackHandler stackHandler = entry.getValue().getStacks();
					
					for (int i = 0; i < stackHandler.getSlots(); i++) {
						final int slot = i;
						if (tryRemoveLockedStack(player, stackHandler.getStackInSlot(i), 
							newStack -> stackHandler.setStackInSlot(slot, newStack))) {
							hasRemoved.set(true);
						}
					}
				}
			});
		} catch (Exception e) {
			// An exception raised in any slot ends the whole Curios pass for this call and is only
			// printed. The vanilla slots have already been handled by then.
			System.err.println("[IdLock] Error checking Curios slots: " + e.getMessage());
		}
	}

	/**
	 * 服务器启动事件 - 初始化数据管理器
	 */
	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		// Called only for its side effect, so that the manager exists before any player check asks
		// for it.
		IdLockData.getDataManager(event.getServer());
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Works only in the END phase and only when f_46443_ is false, so the sweep runs once per
		// tick per player. It repeats the checks of removeLockedItemsFromPlayer in a different
		// order.
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
			Player player = event.player;
			AtomicBoolean hasRemoved = new AtomicBoolean(false);
			
			// 检查盔甲
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
					if (tryRemoveLockedStack(player, player.m_6844_(slot), 
						newStack -> player.m_8061_(slot, newStack))) {
						hasRemoved.set(true);
					}
				}
			}
			
			// 检查副手
			if (tryRemoveLockedStack(player, player.m_21206_(), 
				newStack -> player.m_8061_(EquipmentSlot.OFFHAND, newStack))) {
				hasRemoved.set(true);
			}
			
			// 检查主手
			if (tryRemoveLockedStack(player, player.m_21205_(), 
				newStack -> player.m_8061_(EquipmentSlot.MAINHAND, newStack))) {
				hasRemoved.set(true);
			}
			
			// 检查主背包
			for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
				int slot = i;
				if (tryRemoveLockedStack(player, player.m_150109_().m_8020_(i), 
					newStack -> player.m_150109_().m_6836_(slot, newStack))) {
					hasRemoved.set(true);
				}
			}
			
			// 检查 Curios 饰品栏（如果已加载）
			if (CURIOS_LOADED) {
				removeLockedCuriosItems(player, hasRemoved);
			}
			
			// 发送一次提示
			if (hasRemoved.get()) {
				player.m_5661_(MSG_LOCKED, true);
			}
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onArmorEquip(LivingEquipmentChangeEvent event) {
		if (event.getEntity() instanceof Player player) {
			ItemStack newItem = event.getTo();
			
			if (!newItem.m_41619_() && isItemLocked(player, newItem)) {
				EquipmentSlot slot = event.getSlot();
				if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
					// The slot is cleared and the stack dropped in a task queued on the server,
					// not inside the event. This way the write comes after the equipment change
					// that fired the event.
					player.m_20194_().execute(() -> {
						player.m_8061_(slot, ItemStack.f_41583_);
						
						// 掉落到地面
						dropLockedItem(player, newItem.m_41777_());
						
						player.m_5661_(MSG_LOCKED, true);
					});
				}
			}
		}
	}

	/**
	 * 监听 Curios 装备变化事件
	 * Not public and not subscribed here: SmpUtilitiesMod adds it only when Curios is loaded, so
	 * registering this class never loads CurioChangeEvent.
	 */
	static void onCurioEquip(CurioChangeEvent event) {
		// 检查 Curios 是否加载
		if (!CURIOS_LOADED) return;
		
		if (event.getEntity() instanceof Player player) {
			ItemStack newItem = event.getTo();
			
			if (!newItem.m_41619_() && isItemLocked(player, newItem)) {
				player.m_20194_().execute(() -> {
					// The slot is cleared and its stack dropped only if it still holds a locked item,
					// so the tick sweep never drops it twice.
					CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
						// The event's identifier and slot index point the removal at the exact
						// Curios slot that changed.
						IDynamicStackHandler stackHandler = curiosInventory.getCurios().get(event.getIdentifier()).getStacks();
						tryRemoveLockedStack(player, stackHandler.getStackInSlot(event.getSlotIndex()), newStack -> stackHandler.setStackInSlot(event.getSlotIndex(), newStack));
					});
					
					player.m_5661_(MSG_LOCKED, true);
				});
			}
		}
	}



	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onItemPickup(EntityItemPickupEvent event) {
		// HIGH priority lets this cancel the pickup before listeners at normal priority see it.
		Player player = event.getEntity();
		ItemStack itemStack = event.getItem().m_32055_();
		
		// 检查物品是否被锁定，或者是被标记为不可拾取的
		if (isItemLocked(player, itemStack) || event.getItem().getPersistentData().m_128471_("smp_locked_item")) {
			event.setCanceled(true);
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// Only placements by a player are checked. The block check comes first, and the return
		// stops a second message when the block and the held item are both locked.
		if (event.getEntity() instanceof Player player) {
			Block block = event.getPlacedBlock().m_60734_();
			
			// 检查方块是否被锁定
			if (isBlockLocked(player, block)) {
				event.setCanceled(true);
				player.m_5661_(MSG_LOCKED, true);
				return;
			}
			
			// 检查手持物品是否被锁定
			ItemStack heldItem = player.m_21205_();
			if (!heldItem.m_41619_() && isItemLocked(player, heldItem)) {
				event.setCanceled(true);
				player.m_5661_(MSG_LOCKED, true);
			}
		}
	}

	/**
	 * Breaking is refused if either the block or the main-hand stack is locked; the block check
	 * wins and returns early.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getState().m_60734_();
		
		// 检查方块是否被锁定
		if (isBlockLocked(player, block)) {
			event.setCanceled(true);
			player.m_5661_(MSG_LOCKED, true);
			return;
		}
		
		// 检查手持物品是否被锁定
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemLocked(player, heldItem)) {
			event.setCanceled(true);
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		Level level = event.getLevel();
		BlockPos pos = event.getPos();
		// The clicked block is read from the level at the event position, not taken from the held
		// item.
		BlockState state = level.m_8055_(pos);
		ItemStack item = event.getItemStack();
		
		// 如果手持物品被锁定，阻止使用
		if (!item.m_41619_() && isItemLocked(player, item)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_LOCKED, true);
			return;
		}
		
		// 如果方块被锁定，阻止右键使用
		if (isBlockLocked(player, state.m_60734_())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_LOCKED, true);
			return;
		}
		
		// 如果手持物品是 BlockItem，检查它放置的方块是否被锁定
		if (!item.m_41619_() && item.m_41720_() instanceof BlockItem blockItem) {
			Block blockToPlace = blockItem.m_40614_();
			if (isBlockLocked(player, blockToPlace)) {
				event.setCanceled(true);
				event.setCancellationResult(InteractionResult.FAIL);
				player.m_5661_(MSG_LOCKED, true);
			}
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		Player player = event.getEntity();
		Level level = event.getLevel();
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		Block block = state.m_60734_();
		
		// 检查方块是否被锁定（阻止攻击/挖掘）
		if (isBlockLocked(player, block)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_LOCKED, true);
			return;
		}
		
		// 检查手持物品是否被锁定
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemLocked(player, heldItem)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		ItemStack item = event.getItemStack();
		
		// 检查物品是否被锁定
		if (!item.m_41619_() && isItemLocked(player, item)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();
		
		// 检查手持武器/物品是否被锁定
		ItemStack item = player.m_21205_();
		// Only the main hand is checked, since that is the stack used for the attack.
		if (!item.m_41619_() && isItemLocked(player, item)) {
			event.setCanceled(true);
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		Player player = event.getEntity();
		
		// 检查手持物品是否被锁定
		ItemStack item = event.getItemStack();
		// The stack comes from the event, so the hand that is interacting is the one checked.
		if (!item.m_41619_() && isItemLocked(player, item)) {
			event.setCanceled(true);
			player.m_5661_(MSG_LOCKED, true);
		}
	}

	/**
	 * 阻止锁定物品/方块的采集
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
		Player player = event.getEntity();
		BlockState state = event.getTargetBlock();
		
		// Null player or state, which can occur for harvest checks without a player, leaves the
		// event untouched.
		if (player == null || state == null) return;
		
		// 检查目标方块是否被锁定
		Block block = state.m_60734_();
		// Setting harvest to false on a locked block means breaking it yields no drops, even if
		// BreakSpeed and BreakEvent were bypassed.
		if (isBlockLocked(player, block)) {
			event.setCanHarvest(false);
			return;
		}
		
		// 检查手持物品是否被锁定（阻止被锁定的物品用于挖掘）
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemLocked(player, heldItem)) {
			event.setCanHarvest(false);
		}
	}

	/**
	 * 阻止锁定物品/方块的挖掘速度
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		Player player = event.getEntity();
		BlockState state = event.getState();
		
		if (player == null || state == null) return;
		
		// 检查目标方块是否被锁定 - 设置挖掘速度为0
		Block block = state.m_60734_();
		if (isBlockLocked(player, block)) {
			event.setNewSpeed(0.0f);
			event.setCanceled(true);
			return;
		}
		
		// 检查手持物品是否被锁定 - 设置挖掘速度为0
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemLocked(player, heldItem)) {
			event.setNewSpeed(0.0f);
			event.setCanceled(true);
		}
	}

	/**
	 * 获取所有物品 ID（从注册表获取）
	 */
	public static List<String> getAllItemIds() {
		List<String> itemIds = new ArrayList<>();
		// Keys are turned into strings and sorted, so callers get a stable alphabetical order.
		BuiltInRegistries.f_257033_.m_6566_().forEach(rl -> itemIds.add(rl.toString()));
		Collections.sort(itemIds);
		return itemIds;
	}

	/**
	 * 获取所有方块 ID（从注册表获取）
	 */
	public static List<String> getAllBlockIds() {
		List<String> blockIds = new ArrayList<>();
		BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> blockIds.add(rl.toString()));
		Collections.sort(blockIds);
		return blockIds;
	}

	/**
	 * 获取所有 mod ID 列表
	 */
	public static List<String> getAllModIds() {
		// The set removes duplicates, since many item and block keys share the same m_135827_
		// value; the result is then sorted.
		Set<String> modIds = new HashSet<>();
		BuiltInRegistries.f_257033_.m_6566_().forEach(rl -> modIds.add(rl.m_135827_()));
		BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> modIds.add(rl.m_135827_()));
		List<String> sortedMods = new ArrayList<>(modIds);
		Collections.sort(sortedMods);
		return sortedMods;
	}

	/**
	 * 获取包含输入内容的物品 ID 建议列表
	 */
	public static List<String> getItemSuggestions(String input) {
		// Matching ignores case on both sides. For example, input "Stone" becomes "stone" and
		// matches any id that contains it, while an empty input matches every id.
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		// The full sorted list is rebuilt on each call, so suggestions keep alphabetical order.
		getAllItemIds().forEach(itemId -> {
			if (itemId.toLowerCase().contains(lowerInput)) {
				suggestions.add(itemId);
			}
		});
		return suggestions;
	}

	/**
	 * 获取包含输入内容的方块 ID 建议列表
	 */
	public static List<String> getBlockSuggestions(String input) {
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		// Same case-insensitive substring filter as item suggestions, applied to block ids.
		getAllBlockIds().forEach(blockId -> {
			if (blockId.toLowerCase().contains(lowerInput)) {
				suggestions.add(blockId);
			}
		});
		return suggestions;
	}

	/**
	 * 获取包含输入内容的 mod ID 建议列表
	 */
	public static List<String> getModSuggestions(String input) {
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		// Filters the mod list from getAllModIds in the same way, so the results stay sorted and
		// free of duplicates.
		getAllModIds().forEach(modId -> {
			if (modId.toLowerCase().contains(lowerInput)) {
				suggestions.add(modId);
			}
		});
		return suggestions;
	}

	/**
	 * Both handlers in this nested class have empty bodies; the class only subscribes them.
	 */
	@Mod.EventBusSubscriber
	private static class IdLockFunctionForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		/**
		 * OnlyIn(Dist.CLIENT) keeps this method out of dedicated server builds.
		 */
		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}
	}
}
