/*
 * Enforces the disabled-item rules on players on the server. At the END phase of each player tick
 * it scans the main inventory, armor slots, both hands and, when Curios is loaded, every curio
 * slot. Each stack the manager reports as disabled for that player is cleared and dropped near the
 * player as a tagged item entity. Pickups of tagged entities or disabled stacks are cancelled with
 * a message. The manager is fetched on every check, so rule changes take effect on the next tick,
 * and the registry helpers build sorted id lists and substring suggestions.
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

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

@Mod.EventBusSubscriber
public class IdDisableFunction {

	private static final Component MSG_DISABLED = Component.m_237115_("message.smp_utilities.you_are_dumb");
	/**
	 * Evaluated once at class load. Curios types are used only inside removeDisabledCuriosItems,
	 * which runs only when this is true.
	 */
	private static final boolean CURIOS_LOADED = ModList.get().isLoaded("curios");

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new IdDisableFunction();
	}

	/**
	 * Returns "" when m_41619_ is true; otherwise returns the registry key as "namespace:path".
	 */
	public static String getItemId(ItemStack itemStack) {
		if (itemStack.m_41619_()) {
			return "";
		}
		ResourceLocation registryName = BuiltInRegistries.f_257033_.m_7981_(itemStack.m_41720_());
		return registryName.toString();
	}

	/**
	 * Returns false when no manager exists yet, so nothing is blocked. Only DISABLED and
	 * MOD_DISABLED block, while ENABLED and ENABLED_AS_EXCEPTION fall through to false.
	 */
	public static boolean isItemDisabled(Player player, ItemStack itemStack) {
		if (itemStack.m_41619_()) {
			return false;
		}

		IdDisableData.IdDisableDataManager dataManager = IdDisableData.getDataManager(player.m_20194_());
		if (dataManager == null) {
			return false;
		}

		String itemId = getItemId(itemStack);
		String playerUUID = player.m_20148_().toString();

		String status = dataManager.checkItemStatusForPlayer(playerUUID, itemId);

		if (status.equals("ENABLED_FOR_PLAYER") || status.equals("MOD_ENABLED_FOR_PLAYER")) {
			return false;
		}

		return status.equals("DISABLED") || status.equals("MOD_DISABLED");
	}

	private static void dropDisabledItem(Level level, Vec3 pos, ItemStack itemStack) {
		// Returns without spawning when level.f_46443_ is set or the stack is empty. The entity
		// spawns half a block above pos.
		if (level.f_46443_ || itemStack.m_41619_()) {
			return;
		}

		ItemEntity itemEntity = new ItemEntity(level, pos.m_7096_(), pos.m_7098_() + 0.5, pos.m_7094_(), itemStack);

		// Tagged so onItemPickup refuses it
		itemEntity.getPersistentData().m_128379_("smp_controlled_item", true);

		itemEntity.m_32060_();

		// Forge lifespan is in ticks, so the dropped stack despawns after 1200 ticks unless
		// removed sooner.
		itemEntity.lifespan = 1200;

		level.m_7967_(itemEntity);
	}

	/**
	 * The slot is cleared through the caller's remover before toDrop is spawned, so the item is
	 * never both in the slot and on the ground. Returns whether a removal happened.
	 */
	private static boolean tryRemoveDisabledStack(Player player, ItemStack itemStack, Consumer<ItemStack> remover) {
		if (!itemStack.m_41619_() && isItemDisabled(player, itemStack)) {
			ItemStack toDrop = itemStack.m_41777_();
			remover.accept(ItemStack.f_41583_);
			dropDisabledItem(player.m_9236_(), player.m_20182_(), toDrop);
			return true;
		}
		return false;
	}

	public static void removeDisabledItemsFromPlayer(Player player) {
		if (player.m_9236_().f_46443_) {
			return;
		}

		// Atomic because it is set from the lambda in removeDisabledCuriosItems, where a plain
		// local cannot be reassigned.
		AtomicBoolean hasRemoved = new AtomicBoolean(false);

		for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
			// The loop index is copied into slot because the remover lambda needs an effectively
			// final value.
			int slot = i;
			if (tryRemoveDisabledStack(player, player.m_150109_().m_8020_(i), newStack -> player.m_150109_().m_6836_(slot, newStack))) {
				hasRemoved.set(true);
			}
		}

		for (EquipmentSlot slot : EquipmentSlot.values()) {
			// Only armor-type slots are handled here; the two hand slots are handled next.
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				if (tryRemoveDisabledStack(player, player.m_6844_(slot), newStack -> player.m_8061_(slot, newStack))) {
					hasRemoved.set(true);
				}
			}
		}

		if (tryRemoveDisabledStack(player, player.m_21205_(), newStack -> player.m_8061_(EquipmentSlot.MAINHAND, newStack))) {
			hasRemoved.set(true);
		}

		if (tryRemoveDisabledStack(player, player.m_21206_(), newStack -> player.m_8061_(EquipmentSlot.OFFHAND, newStack))) {
			hasRemoved.set(true);
		}

		if (CURIOS_LOADED) {
			removeDisabledCuriosItems(player, hasRemoved);
		}

		// Sends one message per tick, however many stacks were removed.
		if (hasRemoved.get()) {
			player.m_5661_(MSG_DISABLED, true);
		}
	}

	private static void removeDisabledCuriosItems(Player player, AtomicBoolean hasRemoved) {
		// Any exception from Curios is logged and swallowed, so the vanilla-slot removals already
		// done still stand and the message still goes out.
		try {
			CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
				Map<String, ICurioStacksHandler> curiosSlots = curiosInventory.getCurios();

				for (Map.Entry<String, ICurioStacksHandler> entry : curiosSlots.entrySet()) {
					IDynamicStackHandler stackHandler = entry.getValue().getStacks();

					for (int i = 0; i < stackHandler.getSlots(); i++) {
						int slot = i;
						if (tryRemoveDisabledStack(player, stackHandler.getStackInSlot(i), newStack -> stackHandler.setStackInSlot(slot, newStack))) {
							hasRemoved.set(true);
						}
					}
				}
			});
		} catch (Exception e) {
			System.err.println("[IdDisable] Error checking Curios slots: " + e.getMessage());
		}
	}

	@SubscribeEvent
	public static void onServerStarting(ServerStartingEvent event) {
		IdDisableData.getDataManager(event.getServer());
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Runs on the server side only, at END phase, so a disabled item is cleared within the
		// tick it appears.
		if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
			removeDisabledItemsFromPlayer(event.player);
		}
	}

	/**
	 * HIGH priority cancels the pickup before normal-priority listeners see it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onItemPickup(EntityItemPickupEvent event) {
		Player player = event.getEntity();
		ItemStack itemStack = event.getItem().m_32055_();

		// Tagged drops are refused without consulting the whitelist, so even a whitelisted player
		// cannot pick one up.
		if (event.getItem().getPersistentData().m_128471_("smp_controlled_item")) {
			event.setCanceled(true);
			player.m_5661_(MSG_DISABLED, true);
			return;
		}

		if (isItemDisabled(player, itemStack)) {
			event.setCanceled(true);
			player.m_5661_(MSG_DISABLED, true);
		}
	}

	public static List<String> getAllItemIds() {
		List<String> itemIds = new ArrayList<>();
		BuiltInRegistries.f_257033_.m_6566_().forEach(rl -> itemIds.add(rl.toString()));
		Collections.sort(itemIds);
		return itemIds;
	}

	/**
	 * Gathers namespaces from two registries into a set to remove duplicates, then returns them
	 * sorted.
	 */
	public static List<String> getAllModIds() {
		Set<String> modIds = new HashSet<>();
		BuiltInRegistries.f_257033_.m_6566_().forEach(rl -> modIds.add(rl.m_135827_()));
		BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> modIds.add(rl.m_135827_()));
		List<String> sortedMods = new ArrayList<>(modIds);
		Collections.sort(sortedMods);
		return sortedMods;
	}

	/**
	 * A case-insensitive substring match over a freshly rebuilt sorted list; an empty input
	 * matches every id.
	 */
	public static List<String> getItemSuggestions(String input) {
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		getAllItemIds().forEach(itemId -> {
			if (itemId.toLowerCase().contains(lowerInput)) {
				suggestions.add(itemId);
			}
		});
		return suggestions;
	}

	public static List<String> getModSuggestions(String input) {
		String lowerInput = input.toLowerCase();
		List<String> suggestions = new ArrayList<>();
		getAllModIds().forEach(modId -> {
			if (modId.toLowerCase().contains(lowerInput)) {
				suggestions.add(modId);
			}
		});
		return suggestions;
	}

	@Mod.EventBusSubscriber
	private static class IdDisableFunctionForgeBusEvents {

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}
	}

}
