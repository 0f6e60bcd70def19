/*
 * Keeps the server's lists of locked item, block and mod ids, plus per-player allowances, in
 * memory and mirrors them into three text files under the world's serverconfig/smp_utilities
 * folder. A single shared manager is built lazily from the running server and rebuilt on each
 * server start, and building it reads all three files. Every change that alters a set rewrites the
 * matching file at once, so the files always follow the in-memory state. Lookups resolve in a
 * fixed order: a player's allowances first, then the individual lock, then a per-id exception,
 * then the lock on the id's namespace.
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

/**
 * Holds one manager for the whole process; callers reach it only through getDataManager, and the
 * nested subscriber resets it when a server starts.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class IdLockData {
    /**
     * Null until getDataManager is first called with a non-null server, and again after
     * invalidateInstance.
     */
    private static IdLockDataManager dataManager;

    /**
     * Creates the manager on first use only; once it exists, the server argument is ignored and
     * the cached instance comes back. With no instance and a null server the result is null, so
     * callers must handle null.
     */
    public static IdLockDataManager getDataManager(MinecraftServer server) {
        if (dataManager == null && server != null) {
            dataManager = new IdLockDataManager(server);
        }
        return dataManager;
    }

    /**
     * Drops the cached manager so the next getDataManager rebuilds it from disk; references
     * already handed out keep their old sets and stay usable.
     */
    public static void invalidateInstance() {
        dataManager = null;
    }

    /**
     * Owns the in-memory sets and the three files that back them; each public mutator returns
     * whether anything changed and saves only in that case, except clearPlayerWhitelist.
     */
    public static class IdLockDataManager {
        /**
         * The folder path is also printed into the saved config header, so that text must be
         * changed along with these constants.
         */
        private static final String SERVERCONFIG_FOLDER = "serverconfig";
        private static final String SMP_UTILITIES_FOLDER = "smp_utilities";
        private static final String CONFIG_FILE = "id_lock_config.dat";
        private static final String WHITELIST_FILE = "id_lock_whitelist.dat";
        private static final String EXCEPTION_FILE = "id_lock_exceptions.dat";

        private final File configFile;
        private final File whitelistFile;
        private final File exceptionFile;
        /**
         * Concurrent key sets let lookups and the streams in the save and getter methods run
         * alongside changes from other threads without a ConcurrentModificationException.
         */
        private final Set<String> lockedItems = ConcurrentHashMap.newKeySet();
        private final Set<String> lockedBlocks = ConcurrentHashMap.newKeySet();
        private final Set<String> lockedMods = ConcurrentHashMap.newKeySet();
        /**
         * Exception ids exempt a single item or block from its namespace's mod lock; an individual
         * lock on the same id still wins.
         */
        private final Set<String> globalItemExceptions = ConcurrentHashMap.newKeySet();
        private final Set<String> globalBlockExceptions = ConcurrentHashMap.newKeySet();

        // структура: UUID -> (itemId -> boolean)
        private final Map<String, Map<String, Boolean>> playerWhitelist = new ConcurrentHashMap<>();

        // игроки, которым разрешены все моды
        private final Set<String> playerAllModsWhitelist = ConcurrentHashMap.newKeySet();

        /**
         * Loads the three files in turn; each loader clears only its own sets, so the order among
         * them does not matter.
         */
        public IdLockDataManager(MinecraftServer server) {
            // The config folder sits under the directory the server resolves for
            // LevelResource.f_78182_, so each world keeps its own lists.
            Path serverConfigPath = server.m_129843_(LevelResource.f_78182_).resolve(SERVERCONFIG_FOLDER);
            File smpUtilitiesDir = serverConfigPath.resolve(SMP_UTILITIES_FOLDER).toFile();

            // The mkdirs result is not checked; if it fails, the loaders find no files and the
            // sets stay empty, and later saves report their IOException on stderr.
            if (!smpUtilitiesDir.exists()) {
                smpUtilitiesDir.mkdirs();
            }

            this.configFile = new File(smpUtilitiesDir, CONFIG_FILE);
            this.whitelistFile = new File(smpUtilitiesDir, WHITELIST_FILE);
            this.exceptionFile = new File(smpUtilitiesDir, EXCEPTION_FILE);
            loadData();
            loadWhitelist();
            loadExceptions();
        }

        /**
         * Reads an INI-like file in which a bracketed header picks the section and prefixed lines
         * give entries. For example, "[LOCKED_ITEMS]" becomes section "locked_items", and "ITEM:
         * minecraft:tnt" becomes substring(5) = " minecraft:tnt", trimmed to "minecraft:tnt".
         */
        private void loadData() {
            // Clearing first makes a reload replace the lists instead of merging with them.
            lockedItems.clear();
            lockedBlocks.clear();
            lockedMods.clear();

            // A missing file means nothing is locked; the file is created only by the first save.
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

                    // Headers are matched case-insensitively through toLowerCase, but the entry
                    // prefixes below are case-sensitive.
                    if (line.startsWith("[") && line.endsWith("]")) {
                        currentSection = line.substring(1, line.length() - 1).toLowerCase();
                        continue;
                    }

                    // Lines before any header fall into the empty section and are skipped, as are
                    // lines under unknown headers.
                    switch (currentSection) {
                        case "locked_items":
                            // The substring offsets 5, 6 and 4 equal the lengths of "ITEM:",
                            // "BLOCK:" and "MOD:"; a line without the expected prefix is dropped
                            // silently.
                            if (line.startsWith("ITEM:")) {
                                lockedItems.add(line.substring(5).trim());
                            }
                            break;
                        case "locked_blocks":
                            if (line.startsWith("BLOCK:")) {
                                lockedBlocks.add(line.substring(6).trim());
                            }
                            break;
                        case "locked_mods":
                            if (line.startsWith("MOD:")) {
                                lockedMods.add(line.substring(4).trim());
                            }
                            break;
                    }
                }
            } catch (IOException e) {
                // If reading fails partway, the entries read so far stay in the sets.
                System.err.println("[IdLock] Error loading config: " + e.getMessage());
            }
        }

        /**
         * Uses the same section parsing as loadData; both sections use the prefix "EXCEPTION:",
         * whose length of 10 is the substring offset.
         */
        private void loadExceptions() {
            globalItemExceptions.clear();
            globalBlockExceptions.clear();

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

                    switch (currentSection) {
                        case "exception_items":
                            if (line.startsWith("EXCEPTION:")) {
                                globalItemExceptions.add(line.substring(10).trim());
                            }
                            break;
                        case "exception_blocks":
                            if (line.startsWith("EXCEPTION:")) {
                                globalBlockExceptions.add(line.substring(10).trim());
                            }
                            break;
                    }
                }
            } catch (IOException e) {
                System.err.println("[IdLock] Error loading exceptions: " + e.getMessage());
            }
        }

        /**
         * Has no sections; each line is either "ALL_MODS|uuid" or "uuid|id|flag". For example,
         * "abc|create:wrench|true" stores true under player "abc" and id "create:wrench".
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

                    // все моды
                    if (line.startsWith("ALL_MODS|")) {
                        // split drops trailing empty strings, so "ALL_MODS|" yields one part and
                        // "ALL_MODS|a|b" yields three; both are ignored, and neither reaches the
                        // three-part branch because of the continue.
                        String[] parts = line.split("\\|");
                        if (parts.length == 2) {
                            playerAllModsWhitelist.add(parts[1]);
                        }
                        continue;
                    }

                    // строка формата UUID|ID|isWhitelisted
                    String[] parts = line.split("\\|");
                    // Lines with any other number of parts are skipped.
                    if (parts.length == 3) {
                        String playerUUID = parts[0];
                        String id = parts[1];
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // flag is kept as a false entry, not skipped.
                        boolean isWhitelisted = Boolean.parseBoolean(parts[2]);

                        // If the same player and id appear twice, the later line wins.
                        playerWhitelist.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>()).put(id, isWhitelisted);
                    }
                }
            } catch (IOException e) {
                System.err.println("[IdLock] Error loading whitelist: " + e.getMessage());
            }
        }


        /**
         * Rewrites the whole file in the layout loadData reads: uppercase headers that are
         * lowercased on load, and sorted entries so the output is stable. All three save methods
         * lock the same instance, so saves do not interleave.
         */
        private synchronized void saveData() {
            // FileWriter truncates the file before writing, so an IOException partway leaves only
            // part of the content on disk.
            try (PrintWriter writer = new PrintWriter(new FileWriter(configFile))) {
                writer.println("# ===========================================");
                writer.println("# ID Lock System - SMP Utilities");
                writer.println("# Location: serverconfig/smp_utilities/");
                writer.println("# ===========================================");
                writer.println();

                writer.println("[LOCKED_ITEMS]");
                lockedItems.stream().sorted().forEach(item -> {
                    writer.println("ITEM:" + item);
                });
                writer.println();

                writer.println("[LOCKED_BLOCKS]");
                lockedBlocks.stream().sorted().forEach(block -> {
                    writer.println("BLOCK:" + block);
                });
                writer.println();

                writer.println("[LOCKED_MODS]");
                lockedMods.stream().sorted().forEach(mod -> {
                    writer.println("MOD:" + mod);
                });

            } catch (IOException e) {
                System.err.println("[IdLock] Error saving config: " + e.getMessage());
            }
        }

        /**
         * Writes both exception sections with the single "EXCEPTION:" prefix; loadExceptions tells
         * them apart only by the header above them.
         */
        private synchronized void saveExceptions() {
            try (PrintWriter writer = new PrintWriter(new FileWriter(exceptionFile))) {
                writer.println("# ===========================================");
                writer.println("# ID Lock Exceptions - SMP Utilities");
                writer.println("# Items/blocks listed here are allowed even if their mod is locked");
                writer.println("# Format: EXCEPTION:item_id or EXCEPTION:block_id");
                writer.println("# ===========================================");
                writer.println();

                writer.println("[EXCEPTION_ITEMS]");
                globalItemExceptions.stream().sorted().forEach(e -> {
                    writer.println("EXCEPTION:" + e);
                });
                writer.println();

                writer.println("[EXCEPTION_BLOCKS]");
                globalBlockExceptions.stream().sorted().forEach(e -> {
                    writer.println("EXCEPTION:" + e);
                });

            } catch (IOException e) {
                System.err.println("[IdLock] Error saving exceptions: " + e.getMessage());
            }
        }

        /**
         * Writes all ALL_MODS lines, then one triple per stored entry in map order, unsorted.
         * False entries are written too, so they survive a reload.
         */
        private synchronized void saveWhitelist() {
            try (PrintWriter writer = new PrintWriter(new FileWriter(whitelistFile))) {
                writer.println("# ===========================================");
                writer.println("# Whitelist System - SMP Utilities - ID Lock");
                writer.println("# Format: UUID|ID|isWhitelisted");
                writer.println("# ALL_MODS|UUID - Player has all mods allowed");
                writer.println("# ===========================================");
                writer.println();


                for (String playerUUID : playerAllModsWhitelist) {
                    writer.println("ALL_MODS|" + playerUUID);
                }

                // индивидуальные элементы
                for (Map.Entry<String, Map<String, Boolean>> playerEntry : playerWhitelist.entrySet()) {
                    String playerUUID = playerEntry.getKey();
                    for (Map.Entry<String, Boolean> idEntry : playerEntry.getValue().entrySet()) {
                        writer.println(playerUUID + "|" + idEntry.getKey() + "|" + idEntry.getValue());
                    }
                }

            } catch (IOException e) {
                System.err.println("[IdLock] Error saving whitelist: " + e.getMessage());
            }
        }

        // ===== ОСНОВНЫЕ МЕТОДЫ =====

        public boolean lockItem(String itemId) {
            // Locking an id also removes its exception, and both files are saved. Without this,
            // after "create:wrench" is locked and then unlocked with unlockItem, a leftover
            // exception would keep it exempt from a lock on "create".
            boolean added = lockedItems.add(itemId);
            if (added) {
                globalItemExceptions.remove(itemId);
                saveExceptions();
                saveData();
            }
            return added;
        }

        /**
         * Same as lockItem, for blocks and their exceptions.
         */
        public boolean lockBlock(String blockId) {
            boolean added = lockedBlocks.add(blockId);
            if (added) {
                globalBlockExceptions.remove(blockId);
                saveExceptions();
                saveData();
            }
            return added;
        }

        /**
         * Existing exceptions for ids in this namespace are kept, so those ids stay allowed once
         * the mod is locked.
         */
        public boolean lockMod(String modId) {
            boolean added = lockedMods.add(modId);
            if (added) {
                saveData();
            }
            return added;
        }

        /**
         * Works in two stages: first it removes an individual lock; only when there is none does
         * it add an exception if the namespace is locked. If "create:wrench" is locked both ways,
         * the first call leaves it mod-locked and a second call adds the exception.
         */
        public boolean unlockItem(String itemId) {
            if (lockedItems.remove(itemId)) {
                saveData();
                return true;
            }

            // Returns false when the id is neither locked nor under a locked mod, or when its
            // exception already exists.
            String parentMod = extractModId(itemId);
            if (lockedMods.contains(parentMod)) {
                boolean added = globalItemExceptions.add(itemId);
                if (added) {
                    saveExceptions();
                    return true;
                }
            }

            return false;
        }

        /**
         * Same two-stage logic as unlockItem, for blocks.
         */
        public boolean unlockBlock(String blockId) {
            if (lockedBlocks.remove(blockId)) {
                saveData();
                return true;
            }

            String parentMod = extractModId(blockId);
            if (lockedMods.contains(parentMod)) {
                boolean added = globalBlockExceptions.add(blockId);
                if (added) {
                    saveExceptions();
                    return true;
                }
            }

            return false;
        }

        /**
         * Removes only the individual lock and never adds an exception, so an id under a locked
         * mod stays blocked.
         */
        public boolean unlockItemOnly(String itemId) {
            if (lockedItems.remove(itemId)) {
                saveData();
                return true;
            }
            return false;
        }

        public boolean unlockBlockOnly(String blockId) {
            if (lockedBlocks.remove(blockId)) {
                saveData();
                return true;
            }
            return false;
        }

        /**
         * Exceptions whose namespace equals modId are dropped, since they mean nothing once the
         * mod is unlocked; if the mod is locked again later, all its ids are blocked again.
         */
        public boolean unlockMod(String modId) {
            boolean removed = lockedMods.remove(modId);
            if (removed) {
                globalItemExceptions.removeIf(id -> extractModId(id).equals(modId));
                globalBlockExceptions.removeIf(id -> extractModId(id).equals(modId));
                saveExceptions();
                saveData();
            }
            return removed;
        }

        /**
         * Checks in this order: individual lock, then exception, then mod lock. "create:wrench"
         * with an exception while "create" is locked gives false; if it is also in lockedItems it
         * gives true.
         */
        public boolean isItemLocked(String itemId) {
            if (lockedItems.contains(itemId)) {
                return true;
            }

            if (globalItemExceptions.contains(itemId)) {
                return false;
            }

            // An id with no colon counts as its own namespace, so "create" here matches a locked
            // mod "create".
            String parentMod = extractModId(itemId);
            return lockedMods.contains(parentMod);
        }

        public boolean isBlockLocked(String blockId) {
            if (lockedBlocks.contains(blockId)) {
                return true;
            }

            if (globalBlockExceptions.contains(blockId)) {
                return false;
            }

            String parentMod = extractModId(blockId);
            return lockedMods.contains(parentMod);
        }

        public boolean isModLocked(String modId) {
            return lockedMods.contains(modId);
        }

        /**
         * Follows the same order as isItemLocked but reports which rule decided: LOCKED,
         * ALLOWED_AS_EXCEPTION, MOD_LOCKED or ALLOWED.
         */
        public String checkItemStatus(String itemId) {
            if (lockedItems.contains(itemId)) {
                return "LOCKED";
            }
            if (globalItemExceptions.contains(itemId)) {
                return "ALLOWED_AS_EXCEPTION";
            }
            String modId = extractModId(itemId);
            if (lockedMods.contains(modId)) {
                return "MOD_LOCKED";
            }
            return "ALLOWED";
        }

        /**
         * Block version of checkItemStatus, with the same order and labels.
         */
        public String checkBlockStatus(String blockId) {
            if (lockedBlocks.contains(blockId)) {
                return "LOCKED";
            }
            if (globalBlockExceptions.contains(blockId)) {
                return "ALLOWED_AS_EXCEPTION";
            }
            String modId = extractModId(blockId);
            if (lockedMods.contains(modId)) {
                return "MOD_LOCKED";
            }
            return "ALLOWED";
        }

        public String checkModStatus(String modId) {
            return lockedMods.contains(modId) ? "LOCKED" : "ALLOWED";
        }


        // разрешение элемента для игрока

        public boolean addToWhitelist(String playerUUID, String itemOrModId) {
            // put returns the previous value, so this is true unless the entry was already true. An
            // entry stored as false is turned true and saved.
            boolean added = !Boolean.TRUE.equals(playerWhitelist.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>())
                    .put(itemOrModId, true));

            // Item ids and mod ids share one map per player; the player status checks try the full
            // id and then its namespace, so an entry "create" covers every "create:" id for that
            // player.
            if (added) {
                saveWhitelist();
            }
            return added;
        }

        // разрешение всех модов для игрока
        public boolean addAllModsToWhitelist(String playerUUID) {
            // Kept apart from the per-id map, so removing a single entry never takes away all-mods
            // access.
            boolean added = playerAllModsWhitelist.add(playerUUID);
            if (added) {
                saveWhitelist();
            }
            return added;
        }

        // удаление специфичного предмета/мода из whitelist
        public boolean removeFromWhitelist(String playerUUID, String itemOrModId) {
            // Removes the entry whether it was true or false; an unknown player or id returns
            // false without saving.
            Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
            if (playerList != null) {
                boolean removed = playerList.remove(itemOrModId) != null;
                if (removed) {
                    // Removes a player whose map became empty, so no empty map is left behind.
                    if (playerList.isEmpty()) {
                        playerWhitelist.remove(playerUUID);
                    }
                    saveWhitelist();
                }
                return removed;
            }
            return false;
        }

        // удаление разрешения всех модов
        public boolean removeAllModsFromWhitelist(String playerUUID) {
            boolean removed = playerAllModsWhitelist.remove(playerUUID);
            if (removed) {
                saveWhitelist();
            }
            return removed;
        }

        // проверка разрешения элемента для игрока
        public boolean isWhitelisted(String playerUUID, String itemOrModId) {
            // A missing player, a missing id and a false entry all give false.
            Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
            return playerList != null && Boolean.TRUE.equals(playerList.get(itemOrModId));
        }

        // проверка разрешения всех модов для игрока
        public boolean hasAllModsAllowed(String playerUUID) {
            return playerAllModsWhitelist.contains(playerUUID);
        }

        // получение списка разрешенных элементов для игрока
        public List<String> getWhitelistedItemsForPlayer(String playerUUID) {
            // Puts the marker "ALL_MODS" first, then the player's true entries in sorted order;
            // false entries are left out. For example, all-mods plus {b=true, a=true, c=false}
            // gives [ALL_MODS, a, b].
            List<String> result = new ArrayList<>();

            // проверка на полное разрешение всех модов
            if (hasAllModsAllowed(playerUUID)) {
                result.add("ALL_MODS");
            }

            // получение списка индивидуально разрешенных предметов/модов
            Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
            if (playerList != null) {
                result.addAll(playerList.entrySet().stream()
                        .filter(Map.Entry::getValue)
                        .map(Map.Entry::getKey)
                        .sorted()
                        .collect(Collectors.toList()));
            }

            return result;
        }

        // получение всех разрешенных элементов для всех игроков
        public Map<String, Boolean> getAllWhitelistedItems() {
            // Merges every player's map by id alone; when two players hold the same id with
            // different flags, the surviving value depends on map iteration order.
            Map<String, Boolean> all = new HashMap<>();
            for (Map<String, Boolean> playerList : playerWhitelist.values()) {
                all.putAll(playerList);
            }
            return all;
        }

        // проверка статуса с учетом whitelist игрока
        public String checkItemStatusForPlayer(String playerUUID, String itemId) {
            // проверка полного разрешения всех модов
            if (hasAllModsAllowed(playerUUID)) {
                return "ALLOWED_FOR_PLAYER";
            }

            // проверка специфичного разрешения предмета
            if (isWhitelisted(playerUUID, itemId)) {
                return "ALLOWED_FOR_PLAYER";
            }

            // проверка разрешения мода
            String modId = extractModId(itemId);
            // Player allowances are checked before any lock, so they override even an individual
            // lock. For example, with "create" whitelisted, a locked "create:wrench" reports
            // MOD_ALLOWED_FOR_PLAYER.
            if (isWhitelisted(playerUUID, modId)) {
                return "MOD_ALLOWED_FOR_PLAYER";
            }

            // Only with no player allowance does this fall back to the global status labels.
            return checkItemStatus(itemId);
        }

        /**
         * Same order as checkItemStatusForPlayer, applied to blocks.
         */
        public String checkBlockStatusForPlayer(String playerUUID, String blockId) {
            if (hasAllModsAllowed(playerUUID)) {
                return "ALLOWED_FOR_PLAYER";
            }

            // проверка специфичного разрешения блока
            if (isWhitelisted(playerUUID, blockId)) {
                return "ALLOWED_FOR_PLAYER";
            }

            // проверка разрешения мода
            String modId = extractModId(blockId);
            if (isWhitelisted(playerUUID, modId)) {
                return "MOD_ALLOWED_FOR_PLAYER";
            }

            return checkBlockStatus(blockId);
        }

        /**
         * A whitelisted mod id reports ALLOWED_FOR_PLAYER here, not MOD_ALLOWED_FOR_PLAYER,
         * because the id checked is the mod itself.
         */
        public String checkModStatusForPlayer(String playerUUID, String modId) {
            // проверка полного разрешения всех модов
            if (hasAllModsAllowed(playerUUID)) {
                return "ALLOWED_FOR_PLAYER";
            }

            // проверка разрешения мода
            if (isWhitelisted(playerUUID, modId)) {
                return "ALLOWED_FOR_PLAYER";
            }

            return checkModStatus(modId);
        }

        /**
         * Each getter returns a new sorted list, so callers can iterate over it while the sets
         * keep changing.
         */
        public List<String> getLockedItems() {
            return lockedItems.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getLockedBlocks() {
            return lockedBlocks.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getLockedMods() {
            return lockedMods.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getGlobalItemExceptions() {
            return globalItemExceptions.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getGlobalBlockExceptions() {
            return globalBlockExceptions.stream().sorted().collect(Collectors.toList());
        }

        /**
         * Builds a new map on each call, keyed by fixed lowercase names, with each value a sorted
         * copy.
         */
        public Map<String, List<String>> getAllLocked() {
            Map<String, List<String>> all = new HashMap<>();
            all.put("locked_items", getLockedItems());
            all.put("locked_blocks", getLockedBlocks());
            all.put("locked_mods", getLockedMods());
            all.put("global_item_exceptions", getGlobalItemExceptions());
            all.put("global_block_exceptions", getGlobalBlockExceptions());
            return all;
        }

        // очистка всех разрешений игрока
        public void clearPlayerWhitelist(String playerUUID) {
            // Saves even when the player had no entries, so the file is rewritten on every call.
            playerWhitelist.remove(playerUUID);
            playerAllModsWhitelist.remove(playerUUID);
            saveWhitelist();
        }

        /**
         * Cuts at the first colon: "minecraft:stone" gives "minecraft" and "a:b:c" gives "a". An
         * id with no colon, or with a colon at index 0 such as ":stone", is returned whole.
         */
        private String extractModId(String fullId) {
            int colonIndex = fullId.indexOf(':');
            return colonIndex > 0 ? fullId.substring(0, colonIndex) : fullId;
        }
    }

    /**
     * Having no bus argument, this registers on Forge's default event bus, which posts
     * ServerStartingEvent; the outer class's annotation names the mod bus instead.
     */
    @Mod.EventBusSubscriber
    private static class IdLockDataForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
            // Invalidating first makes each server start read the files of the world being started
            // instead of reusing a manager built for an earlier server.
            IdLockData.invalidateInstance();
            // The result is discarded; the call exists to load the files now instead of on the
            // first lookup.
            IdLockData.getDataManager(event.getServer());
        }
    }
}
