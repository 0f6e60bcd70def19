/*
 * Enforces per-player item and block bans through Forge event handlers. Every check goes through
 * isItemBanned or isBlockBanned, which read a status string from the IdBanData manager for the
 * player's UUID, and a player-level allow always wins over a ban. Place, break, click, attack and
 * pickup events are cancelled with MSG_BANNED, while harvest and break-speed checks quietly block
 * digging. Banned armor and Curios stacks are stripped every tick or after an equip change and
 * dropped as tagged item entities that onItemPickup refuses to every player. The sorted registry
 * listings and substring filters at the end feed command completion.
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
public class IdBanFunction {
	/**
	 * One shared message, sent by every handler through m_5661_ with true, so repeated blocks all
	 * show the same text.
	 */
	private static final Component MSG_BANNED = Component.m_237115_("message.smp_utilities.you_are_dumb");
	/**
	 * Read once when the class loads; every Curios call in this class is reached only while it is
	 * true.
	 */
	private static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The instance is not kept; every member is static, so this call only runs the
		// constructor.
		new IdBanFunction();
	}

	// Helper method to get item ID from ItemStack
	public static String getItemId(ItemStack itemStack) {
		// Returns "" for a stack flagged by m_41619_, so callers get no registry lookup in that
		// case.
		if (itemStack.m_41619_()) {
			return "";
		}
		ResourceLocation registryName = BuiltInRegistries.f_257033_.m_7981_(itemStack.m_41720_());
		return registryName.toString();
	}

	// Helper method to get block ID from Block
	public static String getBlockId(Block block) {
		ResourceLocation registryName = BuiltInRegistries.f_256975_.m_7981_(block);
		return registryName.toString();
	}

	// Check if a player is allowed to use a specific item
	public static boolean isItemBanned(Player player, ItemStack itemStack) {
		if (itemStack.m_41619_())
			return false;

		IdBanData.IdBanDataManager dataManager = IdBanData.getDataManager(player.m_20194_());
		if (dataManager == null)
			return false;

		String itemId = getItemId(itemStack);
		String playerUUID = player.m_20148_().toString();
		String status = dataManager.checkItemStatusForPlayer(playerUUID, itemId);

		// Check if explicitly allowed for player
		if (status.equals("ALLOWED_FOR_PLAYER") || status.equals("MOD_ALLOWED_FOR_PLAYER")) {
			return false;
		}

		// If not allowed, check if it's banned
		if (status.equals("BANNED") || status.equals("MOD_BANNED")) {
			return true;
		}

		return false; // Default to allowed
	}

	// Check if a player is allowed to use a specific block
	public static boolean isBlockBanned(Player player, Block block) {
		if (block == null)
			return false;

		IdBanData.IdBanDataManager dataManager = IdBanData.getDataManager(player.m_20194_());
		if (dataManager == null)
			return false;

		String blockId = getBlockId(block);
		String playerUUID = player.m_20148_().toString();
		String status = dataManager.checkBlockStatusForPlayer(playerUUID, blockId);

		// Check if explicitly allowed for player
		if (status.equals("ALLOWED_FOR_PLAYER") || status.equals("MOD_ALLOWED_FOR_PLAYER")) {
			return false;
		}

		// If not allowed, check if it's banned
		if (status.equals("BANNED") || status.equals("MOD_BANNED")) {
			return true;
		}

		return false; // Default to allowed
	}

	// Drop item helper
	private static void dropBannedItem(Player player, ItemStack itemStack) {
		// Skipped when the level's f_46443_ flag is set, the same flag onPlayerTick uses to return
		// early, so entities are only spawned on the side that returns.
		if (!player.m_9236_().f_46443_ && !itemStack.m_41619_()) {
			ItemEntity itemEntity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), itemStack.m_41777_());
			// This tag is what onItemPickup looks for, which keeps the dropped stack from being
			// picked back up even by a player whose status allows the item.
			itemEntity.getPersistentData().m_128379_("smp_banned_item", true);
			itemEntity.m_32060_();
			itemEntity.lifespan = 1200; // 60 seconds
			player.m_9236_().m_7967_(itemEntity);
		}
	}

    /**
     * Shared by the tick scan and the Curios equip recheck: the slot is rewritten through the
     * caller's setter, so the same code serves armor slots and Curios handlers. Returns true only
     * when a stack was actually removed, which callers use to decide whether to message the
     * player.
     */
    private static boolean tryRemoveBannedStack(Player player, ItemStack stack, Consumer<ItemStack> remover) {
        if (!stack.m_41619_() && isItemBanned(player, stack)) {
            // The copy is taken before remover overwrites the slot, so the stack that gets dropped
            // is still the banned one.
            ItemStack toDrop = stack.m_41777_();
            remover.accept(ItemStack.f_41583_);
            dropBannedItem(player, toDrop);
            return true;
        }
        return false;
    }

	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		// The returned manager is discarded; the handlers fetch it again through getDataManager on
		// each check.
		IdBanData.getDataManager(event.getServer());
	}

    // === PLAYER TICK HANDLER ===
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so the scan happens once per player tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;
        // A holder object is needed because lambdas, including the one inside
        // removeBannedCuriosItems, may only capture effectively final locals; it also limits the
        // message to one per tick however many stacks were removed.
        AtomicBoolean hasRemoved = new AtomicBoolean(false);

        // Check Armor
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only ARMOR-type slots are scanned here; the hands are left to the use and
            // interaction handlers below.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack armorStack = player.m_6844_(slot);
                if (tryRemoveBannedStack(player, armorStack, newStack -> player.m_8061_(slot, newStack))) {
                    hasRemoved.set(true);
                }
            }
        }

        // Check Curios
        if (CURIOS_LOADED) {
            removeBannedCuriosItems(player, hasRemoved);
        }

        if (hasRemoved.get()) {
            player.m_5661_(MSG_BANNED, true);
        }
    }

       /**
        * Walks every Curios slot group and every index in its handler, sets hasRemoved when any
        * stack is stripped, and otherwise changes nothing.
        */
       private static void removeBannedCuriosItems(Player player, AtomicBoolean hasRemoved) {
        try {
            CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
                Map<String, ICurioStacksHandler> curiosSlots = curiosInventory.getCurios();
                for (Map.Entry<String, ICurioStacksHandler> entry : curiosSlots.entrySet()) {
                    IDynamicStackHandler stackHandler = entry.getValue().getStacks();
                    for (int i = 0; i < stackHandler.getSlots(); i++) {
                        final int slot = i;
                        if (tryRemoveBannedStack(player, stackHandler.getStackInSlot(i), newStack -> stackHandler.setStackInSlot(slot, newStack))) {
                            hasRemoved.set(true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from the Curios calls is printed to stderr and swallowed, so one
            // failing scan does not escape onPlayerTick.
            System.err.println("[IdBan] Error checking Curios slots: " + e.getMessage());
        }
    }

	// === ARMOR EQUIP HANDLER ===
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onArmorEquip(LivingEquipmentChangeEvent event) {
		// HIGHEST priority makes this run before other listeners of the equipment change. Only
		// players matter, and only a non-empty incoming stack.
		if (!(event.getEntity() instanceof Player player))
			return;
		ItemStack newItem = event.getTo();
		if (newItem.m_41619_())
			return;

		// isItemBanned already handles the explicit allow check
		if (isItemBanned(player, newItem)) {
			EquipmentSlot slot = event.getSlot();
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				// The clear and the drop are queued on the server rather than done inside the
				// event. The queued task clears the slot and drops a copy of the event's stack
				// without reading the slot again.
				player.m_20194_().execute(() -> {
					player.m_8061_(slot, ItemStack.f_41583_);
					dropBannedItem(player, newItem.m_41777_());
					player.m_5661_(MSG_BANNED, true);
				});
			}
		}
	}

	// === CURIOS EQUIP HANDLER ===
	// Not public and not subscribed here: SmpUtilitiesMod adds it only when Curios is loaded, so
	// registering this class never loads CurioChangeEvent.
	static void onCurioEquip(CurioChangeEvent event) {
		// Checks CURIOS_LOADED itself as well as relying on the conditional registration.
		if (!CURIOS_LOADED)
			return;
		if (!(event.getEntity() instanceof Player player))
			return;
		ItemStack newItem = event.getTo();
		if (newItem.m_41619_())
			return;

		if (isItemBanned(player, newItem)) {
			// Deferred like the armor case. The slot is cleared and its stack dropped only if it
			// still holds a banned item, so the tick handler's Curios scan never drops it twice.
			player.m_20194_().execute(() -> {
				CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
					// The slot is located again by the event's identifier and index when the task
					// runs, so tryRemoveBannedStack sees the current contents.
					IDynamicStackHandler stackHandler = curiosInventory.getCurios().get(event.getIdentifier()).getStacks();
					tryRemoveBannedStack(player, stackHandler.getStackInSlot(event.getSlotIndex()), newStack -> stackHandler.setStackInSlot(event.getSlotIndex(), newStack));
				});
				// Sent even when the recheck found nothing left to remove.
				player.m_5661_(MSG_BANNED, true);
			});
		}
	}

	// === ITEM PICKUP HANDLER ===
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onItemPickup(EntityItemPickupEvent event) {
		Player player = event.getEntity();
		// Two independent tests: the picker's own ban status, or the smp_banned_item tag set by
		// dropBannedItem. A tagged entity is refused to everyone, including players explicitly
		// allowed the item.
		if (isItemBanned(player, event.getItem().m_32055_()) || event.getItem().getPersistentData().m_128471_("smp_banned_item")) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	// === BLOCK PLACE HANDLER ===
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// Check if the entity placing the block is a player
		if (!(event.getEntity() instanceof Player player))
			return;
		// The placed block is checked before the held item; each failed check returns after its
		// message, so at most one message is sent.
		Block block = event.getPlacedBlock().m_60734_();

		if (isBlockBanned(player, block)) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
			return;
		}

		// Also check held item
		ItemStack heldItem = player.m_21205_(); // Simplified check
		if (!heldItem.m_41619_() && isItemBanned(player, heldItem)) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	// === BLOCK BREAK HANDLER ===
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getState().m_60734_();

		if (isBlockBanned(player, block)) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
			return;
		}

		// Check held item
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemBanned(player, heldItem)) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	// === INTERACTION HANDLERS (RIGHT/LEFT CLICK) ===
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		// Three checks in order: the stack in use, the clicked block, then the block a BlockItem
		// would place. For example, holding a BlockItem whose block is banned while clicking an
		// allowed block passes the first two checks and is cancelled by the third. Every cancel
		// also sets the result to FAIL.
		Player player = event.getEntity();
		Level level = event.getLevel();
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		ItemStack item = event.getItemStack();

		// Check item being used
		if (!item.m_41619_() && isItemBanned(player, item)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_BANNED, true);
			return;
		}

		// Check block being interacted with
		if (isBlockBanned(player, state.m_60734_())) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_BANNED, true);
			return;
		}
		// Check item block being placed
		if (!item.m_41619_() && item.m_41720_() instanceof BlockItem blockItem) {
			// The BlockItem's block goes through isBlockBanned, so a block ban also stops placing
			// it from an item that is not banned itself.
			Block blockToPlace = blockItem.m_40614_();
			if (isBlockBanned(player, blockToPlace)) {
				event.setCanceled(true);
				event.setCancellationResult(InteractionResult.FAIL);
				player.m_5661_(MSG_BANNED, true);
			}
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		// Same order as onBlockPlace: the targeted block first, then the stack from m_21205_, each
		// setting a FAIL result when cancelled.
		Player player = event.getEntity();
		Level level = event.getLevel();
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		Block block = state.m_60734_();

		if (isBlockBanned(player, block)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_BANNED, true);
			return;
		}

		// Check held item
		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemBanned(player, heldItem)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		// Covers using an item without a block target; empty stacks are never checked.
		Player player = event.getEntity();
		ItemStack item = event.getItemStack();

		if (!item.m_41619_() && isItemBanned(player, item)) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();
		// Only the m_21205_ stack is checked here; the stack in the other slot is not considered.
		ItemStack item = player.m_21205_(); // Attacks usually use the main hand

		if (!item.m_41619_() && isItemBanned(player, item)) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		// Uses the event's own stack rather than m_21205_, so the check follows whichever stack
		// the event reports.
		Player player = event.getEntity();
		ItemStack item = event.getItemStack();

		if (!item.m_41619_() && isItemBanned(player, item)) {
			event.setCanceled(true);
			player.m_5661_(MSG_BANNED, true);
		}
	}

	// === BLOCK BREAKING ===
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
		// Sends no message, unlike the other handlers, and just marks the block as not harvestable
		// when either the block or the m_21205_ stack is banned.
		Player player = event.getEntity();
		BlockState state = event.getTargetBlock();

		if (player == null || state == null)
			return;
		Block block = state.m_60734_();

		if (isBlockBanned(player, block)) {
			event.setCanHarvest(false);
			return;
		}

		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemBanned(player, heldItem)) {
			event.setCanHarvest(false);
		}
	}

	/**
	 * HIGHEST priority so the zero speed and cancel are applied before lower-priority listeners;
	 * setting the speed to 0 as well as cancelling leaves mining at zero either way.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		Player player = event.getEntity();
		BlockState state = event.getState();

		if (player == null || state == null)
			return;
		Block block = state.m_60734_();

		if (isBlockBanned(player, block)) {
			event.setNewSpeed(0.0F);
			event.setCanceled(true);
			return;
		}

		ItemStack heldItem = player.m_21205_();
		if (!heldItem.m_41619_() && isItemBanned(player, heldItem)) {
			event.setNewSpeed(0.0F);
			event.setCanceled(true);
		}
	}

	// Get all valid item IDs
	public static List<String> getAllItemIds() {
		// Registry keys as strings in lexicographic order, which the suggestion filters keep.
		List<String> itemIds = new ArrayList<>();
		BuiltInRegistries.f_257033_.m_6566_().forEach(rl -> {
			itemIds.add(rl.toString());
		});
		Collections.sort(itemIds);
		return itemIds;
	}

	// Get all valid block IDs
	public static List<String> getAllBlockIds() {
		List<String> blockIds = new ArrayList<>();
		BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> {
			blockIds.add(rl.toString());
		});
		Collections.sort(blockIds);
		return blockIds;
	}

	// Get all valid mod IDs
	public static List<String> getAllModIds() {
		// Collects m_135827_ from both item and block keys into a set, so a value shared by both
		// registries appears once, then sorts the result.
		Set<String> modIds = new HashSet<>();
		BuiltInRegistries.f_257033_.m_6566_().forEach(rl -> {
			modIds.add(rl.m_135827_());
		});
		BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> {
			modIds.add(rl.m_135827_());
		});
		List<String> sortedMods = new ArrayList<>(modIds);
		Collections.sort(sortedMods);
		return sortedMods;
	}

	// Get item ID suggestions for tab completion
	public static List<String> getItemSuggestions(String input) {
		// Case-insensitive substring match over the sorted ID list. For example, "DIAMOND" matches
		// "minecraft:diamond_sword"; an empty input matches every ID, since every string contains
		// "".
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		getAllItemIds().forEach(itemId -> {
			if (itemId.toLowerCase().contains(lowerInput)) {
				suggestions.add(itemId);
			}
		});
		return suggestions;
	}

	// Get block ID suggestions for tab completion
	public static List<String> getBlockSuggestions(String input) {
		// Same substring filter as getItemSuggestions, applied to getAllBlockIds.
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		getAllBlockIds().forEach(blockId -> {
			if (blockId.toLowerCase().contains(lowerInput)) {
				suggestions.add(blockId);
			}
		});
		return suggestions;
	}

	// Get mod ID suggestions for tab completion
	public static List<String> getModSuggestions(String input) {
		// Same substring filter, applied to the merged values from getAllModIds.
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		getAllModIds().forEach(modId -> {
			if (modId.toLowerCase().contains(lowerInput)) {
				suggestions.add(modId);
			}
		});
		return suggestions;
	}

	/**
	 * Both handlers have empty bodies, so subscribing them has no effect on the ban logic.
	 */
	@Mod.EventBusSubscriber
	private static class IdBanFunctionForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}
	}
}
