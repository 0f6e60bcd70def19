/*
 * Keeps the server's item-control rules both in memory and in three text files: disabled item ids,
 * disabled mod namespaces, exception items that stay enabled inside a disabled mod, and per-player
 * whitelist entries. One manager is held statically and created lazily from a server. On server
 * start the Forge-bus handler drops it and builds a new one, whose constructor creates the folder
 * and loads each file. Mutators change the concurrent sets first, then rewrite the affected file
 * in full, usually only when the set actually changed. Status lookups use a fixed precedence:
 * explicit item disable, then exception, then the item's namespace.
 */
package net.mcreator.smp.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class IdDisableData {

	/**
	 * Null until getDataManager receives a non-null server, and set back to null by
	 * invalidateInstance.
	 */
	private static IdDisableDataManager dataManager = null;

	/**
	 * Builds the manager on the first call that has a non-null server. With a null server it
	 * returns whatever instance exists, which may be null, so callers must check.
	 */
	public static IdDisableDataManager getDataManager(MinecraftServer server) {
		if (dataManager == null && server != null) {
			dataManager = new IdDisableDataManager(server);
		}
		return dataManager;
	}

	/**
	 * The next getDataManager call then reloads all three files from the server it is given.
	 */
	public static void invalidateInstance() {
		dataManager = null;
	}

	public static class IdDisableDataManager {

		private static final String SERVERCONFIG_FOLDER = "serverconfig";
		private static final String SMP_UTILITIES_FOLDER = "smp_utilities";
		private static final String CONFIG_FILE = "id_control_config.dat";
		private static final String WHITELIST_FILE = "id_control_whitelist.dat";
		private static final String EXCEPTION_FILE = "id_control_exceptions.dat";

		private final File configFile;
		private final File whitelistFile;
		private final File exceptionFile;

		private final Set<String> disabledItems = ConcurrentHashMap.newKeySet();
		private final Set<String> disabledMods = ConcurrentHashMap.newKeySet();
		private final Set<String> globalExceptions = ConcurrentHashMap.newKeySet();
		/**
		 * Player UUID string mapped to id mapped to flag. False entries are kept and saved, but
		 * isWhitelisted treats them as not whitelisted.
		 */
		private final Map<String, Map<String, Boolean>> playerWhitelist = new ConcurrentHashMap<>();
		/**
		 * Player UUIDs exempt from every disable; checkItemStatusForPlayer checks this before any
		 * per-id entry.
		 */
		private final Set<String> playerAllModsWhitelist = ConcurrentHashMap.newKeySet();

		public IdDisableDataManager(MinecraftServer server) {
			// The files live in serverconfig/smp_utilities under the path the server returns for
			// LevelResource.f_78182_.
			Path serverConfigPath = server.m_129843_(LevelResource.f_78182_).resolve(SERVERCONFIG_FOLDER);
			File smpUtilitiesDir = serverConfigPath.resolve(SMP_UTILITIES_FOLDER).toFile();
			if (!smpUtilitiesDir.exists()) {
				smpUtilitiesDir.mkdirs();
			}

			this.configFile = new File(smpUtilitiesDir, CONFIG_FILE);
			this.whitelistFile = new File(smpUtilitiesDir, WHITELIST_FILE);
			this.exceptionFile = new File(smpUtilitiesDir, EXCEPTION_FILE);

			// Each file loads on its own, and a missing file leaves its sets empty.
			loadData();
			loadWhitelist();
			loadExceptions();
		}

		/**
		 * Parses bracketed sections whose headers are lower-cased, so the [DISABLED_ITEMS] header
		 * that saveData writes matches "disabled_items". The ITEM: and MOD: prefixes stay
		 * case-sensitive, and lines outside a known section or with the wrong prefix are ignored.
		 * Example: under that header, "ITEM: minecraft:tnt" becomes "minecraft:tnt" after
		 * substring(5) and trim.
		 */
		private void loadData() {
			disabledItems.clear();
			disabledMods.clear();

			if (!configFile.exists()) {
				return;
			}

			try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
				String line;
				String currentSection = "";

				while ((line = reader.readLine()) != null) {
					line = line.trim();

					if (line.startsWith("#") || line.isEmpty()) {
						continue;
					}

					if (line.startsWith("[") && line.endsWith("]")) {
						currentSection = line.substring(1, line.length() - 1).toLowerCase();
						continue;
					}

					switch (currentSection) {
						case "disabled_items" -> {
							if (line.startsWith("ITEM:")) {
								disabledItems.add(line.substring(5).trim());
							}
						}
						case "disabled_mods" -> {
							if (line.startsWith("MOD:")) {
								disabledMods.add(line.substring(4).trim());
							}
						}
					}
				}
			} catch (IOException e) {
				// An I/O error stops parsing, but entries read before it stay loaded.
				System.err.println("[IdDisable] Error loading config: " + e.getMessage());
			}
		}

		private void loadExceptions() {
			globalExceptions.clear();

			if (!exceptionFile.exists()) {
				return;
			}

			try (BufferedReader reader = new BufferedReader(new FileReader(exceptionFile))) {
				String line;
				String currentSection = "";

				while ((line = reader.readLine()) != null) {
					line = line.trim();

					if (line.startsWith("#") || line.isEmpty()) {
						continue;
					}

					if (line.startsWith("[") && line.endsWith("]")) {
						currentSection = line.substring(1, line.length() - 1).toLowerCase();
						continue;
					}

					// substring(10) drops the ten characters of "EXCEPTION:". Only lines under
					// [EXCEPTION_ITEMS] count, in any letter case.
					if ("exception_items".equals(currentSection) && line.startsWith("EXCEPTION:")) {
						globalExceptions.add(line.substring(10).trim());
					}
				}
			} catch (IOException e) {
				System.err.println("[IdDisable] Error loading exceptions: " + e.getMessage());
			}
		}

		/**
		 * Unlike the other files, the whitelist file has no sections and is read line by line by
		 * its shape.
		 */
		private void loadWhitelist() {
			playerWhitelist.clear();
			playerAllModsWhitelist.clear();

			if (!whitelistFile.exists()) {
				return;
			}

			try (BufferedReader reader = new BufferedReader(new FileReader(whitelistFile))) {
				String line;

				while ((line = reader.readLine()) != null) {
					line = line.trim();

					if (line.startsWith("#") || line.isEmpty()) {
						continue;
					}

					// An ALL_MODS line needs exactly two pipe-separated parts; any other count is
					// silently skipped.
					if (line.startsWith("ALL_MODS|")) {
						String[] parts = line.split("\\|");
						if (parts.length == 2) {
							playerAllModsWhitelist.add(parts[1]);
						}
						continue;
					}

					// An entry needs exactly three parts, e.g. "uuid|minecraft:tnt|true". split
					// drops trailing empty strings, so "uuid|id|" has two parts and is skipped.
					// parseBoolean yields false for anything except "true" in any case, so a bad
					// flag is stored as false.
					String[] parts = line.split("\\|");
					if (parts.length == 3) {
						String playerUUID = parts[0];
						String id = parts[1];
						boolean isWhitelisted = Boolean.parseBoolean(parts[2]);
						playerWhitelist.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>()).put(id, isWhitelisted);
					}
				}
			} catch (IOException e) {
				System.err.println("[IdDisable] Error loading whitelist: " + e.getMessage());
			}
		}

		/**
		 * Rewrites the whole file from memory in sorted order, and any hand-added comments are
		 * lost. synchronized keeps two saves on one manager from interleaving.
		 */
		private synchronized void saveData() {
			try (PrintWriter writer = new PrintWriter(new FileWriter(configFile))) {
				writer.println("# ===========================================");
				writer.println("# ID Control System - SMP Utilities");
				writer.println("# Location: serverconfig/smp_utilities/");
				writer.println("# ===========================================");
				writer.println();
				writer.println("[DISABLED_ITEMS]");
				disabledItems.stream().sorted().forEach(item -> writer.println("ITEM:" + item));
				writer.println();
				writer.println("[DISABLED_MODS]");
				disabledMods.stream().sorted().forEach(mod -> writer.println("MOD:" + mod));
			} catch (IOException e) {
				System.err.println("[IdDisable] Error saving config: " + e.getMessage());
			}
		}

		private synchronized void saveExceptions() {
			try (PrintWriter writer = new PrintWriter(new FileWriter(exceptionFile))) {
				writer.println("# ===========================================");
				writer.println("# ID Control Exceptions - SMP Utilities");
				writer.println("# Items listed here are enabled even if their mod is disabled");
				writer.println("# Format: EXCEPTION:item_id");
				writer.println("# ===========================================");
				writer.println();
				writer.println("[EXCEPTION_ITEMS]");
				globalExceptions.stream().sorted().forEach(exception -> writer.println("EXCEPTION:" + exception));
			} catch (IOException e) {
				System.err.println("[IdDisable] Error saving exceptions: " + e.getMessage());
			}
		}

		/**
		 * Entries are written in map iteration order, not sorted. The ALL_MODS lines come first,
		 * and the format matches what loadWhitelist parses.
		 */
		private synchronized void saveWhitelist() {
			try (PrintWriter writer = new PrintWriter(new FileWriter(whitelistFile))) {
				writer.println("# ===========================================");
				writer.println("# Whitelist System - SMP Utilities - ID Control");
				writer.println("# Format: UUID|ID|isWhitelisted");
				writer.println("# ALL_MODS|UUID - Player has all mods allowed");
				writer.println("# ===========================================");
				writer.println();
				for (String playerUUID : playerAllModsWhitelist) {
					writer.println("ALL_MODS|" + playerUUID);
				}
				for (Map.Entry<String, Map<String, Boolean>> playerEntry : playerWhitelist.entrySet()) {
					String playerUUID = playerEntry.getKey();
					for (Map.Entry<String, Boolean> idEntry : playerEntry.getValue().entrySet()) {
						writer.println(playerUUID + "|" + idEntry.getKey() + "|" + idEntry.getValue());
					}
				}
			} catch (IOException e) {
				System.err.println("[IdDisable] Error saving whitelist: " + e.getMessage());
			}
		}

		/**
		 * An explicit disable wins over an exception, so any exception for the same id is removed
		 * and both files are rewritten. Disabling an already disabled item returns false and
		 * writes nothing.
		 */
		public boolean disableItem(String itemId) {
			boolean added = disabledItems.add(itemId);
			if (added) {
				globalExceptions.remove(itemId);
				saveExceptions();
				saveData();
			}
			return added;
		}

		/**
		 * Existing exceptions for this mod's items are kept, so they stay enabled once the mod is
		 * disabled.
		 */
		public boolean disableMod(String modId) {
			boolean added = disabledMods.add(modId);
			if (added) {
				saveData();
			}
			return added;
		}

		/**
		 * Takes one of two paths. If the id was explicitly disabled, it is only removed from that
		 * list, so an item under a disabled mod is still blocked by the mod. Otherwise, if its
		 * namespace is disabled, the id becomes an exception. Example: with "create" disabled,
		 * enableItem("create:wrench") adds the exception and returns true; a second call returns
		 * false.
		 */
		public boolean enableItem(String itemId) {
			if (disabledItems.remove(itemId)) {
				saveData();
				return true;
			}

			// Item belongs to a disabled mod: enable it as an exception
			String parentMod = extractModId(itemId);
			if (disabledMods.contains(parentMod)) {
				boolean added = globalExceptions.add(itemId);
				if (added) {
					saveExceptions();
					return true;
				}
			}

			return false;
		}

		/**
		 * Never adds an exception, so an item under a disabled mod stays blocked.
		 */
		public boolean enableItemOnly(String itemId) {
			if (disabledItems.remove(itemId)) {
				saveData();
				return true;
			}
			return false;
		}

		/**
		 * Drops the exceptions whose namespace equals modId, so disabling the mod again later
		 * blocks those items too.
		 */
		public boolean enableMod(String modId) {
			boolean removed = disabledMods.remove(modId);
			if (removed) {
				globalExceptions.removeIf(itemId -> extractModId(itemId).equals(modId));
				saveExceptions();
				saveData();
			}
			return removed;
		}

		/**
		 * Precedence: explicit disable, then exception, then namespace. An item that is both
		 * explicitly disabled and listed as an exception is disabled.
		 */
		public boolean isItemDisabled(String itemId) {
			if (disabledItems.contains(itemId)) {
				return true;
			}
			if (globalExceptions.contains(itemId)) {
				return false;
			}
			String parentMod = extractModId(itemId);
			return disabledMods.contains(parentMod);
		}

		public boolean isModDisabled(String modId) {
			return disabledMods.contains(modId);
		}

		/**
		 * Uses the same precedence as isItemDisabled. The four returned strings are compared
		 * literally by callers such as IdDisableFunction.isItemDisabled.
		 */
		public String checkItemStatus(String itemId) {
			if (disabledItems.contains(itemId)) {
				return "DISABLED";
			}

			if (globalExceptions.contains(itemId)) {
				return "ENABLED_AS_EXCEPTION";
			}

			String modId = extractModId(itemId);
			if (disabledMods.contains(modId)) {
				return "MOD_DISABLED";
			}

			return "ENABLED";
		}

		public String checkModStatus(String modId) {
			return disabledMods.contains(modId) ? "DISABLED" : "ENABLED";
		}

		public boolean addToWhitelist(String playerUUID, String itemOrModId) {
			// put returns the previous value, so this is true unless the id was already true. A
			// previous false entry is turned true and saved.
			boolean added = !Boolean.TRUE.equals(playerWhitelist.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>()).put(itemOrModId, true));
			if (added) {
				saveWhitelist();
			}
			return added;
		}

		public boolean addAllModsToWhitelist(String playerUUID) {
			boolean added = playerAllModsWhitelist.add(playerUUID);
			if (added) {
				saveWhitelist();
			}
			return added;
		}

		/**
		 * Removes the player's map once it is empty, so no bare UUID key stays in memory. Returns
		 * false when the player or the id is absent.
		 */
		public boolean removeFromWhitelist(String playerUUID, String itemOrModId) {
			Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
			if (playerList != null) {
				boolean removed = playerList.remove(itemOrModId) != null;
				if (removed && playerList.isEmpty()) {
					playerWhitelist.remove(playerUUID);
				}
				if (removed) {
					saveWhitelist();
				}
				return removed;
			}
			return false;
		}

		public boolean removeAllModsFromWhitelist(String playerUUID) {
			boolean removed = playerAllModsWhitelist.remove(playerUUID);
			if (removed) {
				saveWhitelist();
			}
			return removed;
		}

		public boolean isWhitelisted(String playerUUID, String itemOrModId) {
			Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
			return playerList != null && Boolean.TRUE.equals(playerList.get(itemOrModId));
		}

		public boolean hasAllModsAllowed(String playerUUID) {
			return playerAllModsWhitelist.contains(playerUUID);
		}

		/**
		 * Puts the "ALL_MODS" marker first, then the sorted ids whose flag is true. False entries
		 * are left out.
		 */
		public List<String> getWhitelistedItemsForPlayer(String playerUUID) {
			List<String> result = new ArrayList<>();

			if (hasAllModsAllowed(playerUUID)) {
				result.add("ALL_MODS");
			}

			Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
			if (playerList != null) {
				result.addAll(playerList.entrySet().stream().filter(Map.Entry::getValue).map(Map.Entry::getKey).sorted().collect(Collectors.toList()));
			}

			return result;
		}

		/**
		 * Flattens every player's entries into one map, so an id held by several players ends up
		 * with the value from whichever map is visited last.
		 */
		public Map<String, Boolean> getAllWhitelistedItems() {
			Map<String, Boolean> all = new HashMap<>();
			for (Map<String, Boolean> playerList : playerWhitelist.values()) {
				all.putAll(playerList);
			}
			return all;
		}

		/**
		 * Precedence: all-mods grant, then exact id, then namespace, then the global status.
		 * Example: a player whitelisted for "create" gets MOD_ENABLED_FOR_PLAYER for
		 * "create:wrench" even when that item is explicitly disabled.
		 */
		public String checkItemStatusForPlayer(String playerUUID, String itemId) {
			if (hasAllModsAllowed(playerUUID)) {
				return "ENABLED_FOR_PLAYER";
			}

			if (isWhitelisted(playerUUID, itemId)) {
				return "ENABLED_FOR_PLAYER";
			}

			String modId = extractModId(itemId);
			if (isWhitelisted(playerUUID, modId)) {
				return "MOD_ENABLED_FOR_PLAYER";
			}

			return checkItemStatus(itemId);
		}

		public List<String> getDisabledItems() {
			return disabledItems.stream().sorted().collect(Collectors.toList());
		}

		public List<String> getDisabledMods() {
			return disabledMods.stream().sorted().collect(Collectors.toList());
		}

		public List<String> getGlobalExceptions() {
			return globalExceptions.stream().sorted().collect(Collectors.toList());
		}

		public Map<String, List<String>> getAllDisabled() {
			Map<String, List<String>> all = new HashMap<>();
			all.put("disabled_items", getDisabledItems());
			all.put("disabled_mods", getDisabledMods());
			all.put("global_exceptions", getGlobalExceptions());
			return all;
		}

		/**
		 * Saves even when the player had no entries.
		 */
		public void clearPlayerWhitelist(String playerUUID) {
			playerWhitelist.remove(playerUUID);
			playerAllModsWhitelist.remove(playerUUID);
			saveWhitelist();
		}

		/**
		 * Returns the text before the first colon, e.g. "minecraft:stone" gives "minecraft". With
		 * no colon, or a colon at index 0, the whole id is returned, so "stone" gives "stone".
		 */
		private String extractModId(String fullId) {
			int colonIndex = fullId.indexOf(':');
			return colonIndex > 0 ? fullId.substring(0, colonIndex) : fullId;
		}
	}

	@Mod.EventBusSubscriber
	private static class IdDisableDataForgeBusEvents {

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
			invalidateInstance();
			getDataManager(event.getServer());
		}
	}
}
