/*
 * Keeps server-wide bans on items, blocks and mods, global exceptions that re-enable single ids of
 * a banned mod, and per-player whitelist entries, mirroring each group to its own text file under
 * the world's serverconfig/smp_utilities folder. One manager instance is held statically; on
 * server start the nested event handler drops it and builds a new one, whose constructor reads all
 * three files into concurrent sets and maps. Changes update memory first and then rewrite the
 * whole affected file. The check methods apply a fixed precedence: explicit ban, then exception,
 * then a mod ban derived from the id's namespace, with player allowances checked before all of
 * these.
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
 * This holder class has no subscribed methods of its own; the server-start handler lives in the
 * nested class below.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class IdBanData {

    /**
     * Shared, lazily created instance; it stays null until getDataManager gets a non-null server,
     * and it is reset on each server start so the new world's folder is used.
     */
    private static IdBanDataManager dataManager;

    /**
     * Builds the manager only on the first call with a non-null server. Later calls return the
     * cached instance even if a different server is passed, and a call with null before any
     * creation returns null.
     */
    public static IdBanDataManager getDataManager(MinecraftServer server) {
        if (dataManager == null && server != null) {
            dataManager = new IdBanDataManager(server);
        }
        return dataManager;
    }

    /**
     * Makes the next getDataManager call build a fresh manager and reread all files from disk.
     */
    public static void invalidateInstance() {
        dataManager = null;
    }

    /**
     * Owns all restriction state. The check methods read concurrent collections directly, while
     * the save methods are synchronized on this instance and write the full contents of a group to
     * disk.
     */
    public static class IdBanDataManager {

        /**
         * All three files live in serverconfig/smp_utilities; each has its own format, parsed by a
         * matching load method and written by a matching save method.
         */
        private static final String SERVERCONFIG_FOLDER = "serverconfig";
        private static final String SMP_UTILITIES_FOLDER = "smp_utilities";
        private static final String CONFIG_FILE = "id_restrict_config.dat";
        private static final String WHITELIST_FILE = "id_restrict_whitelist.dat";
        private static final String EXCEPTION_FILE = "id_restrict_exceptions.dat";

        /**
         * Fixed at construction, so a manager reads and writes only the files of the server it was
         * created for.
         */
        private final File configFile;
        private final File whitelistFile;
        private final File exceptionFile;

        // Estructuras de datos para bloqueos
        private final Set<String> bannedItems = ConcurrentHashMap.newKeySet();
        private final Set<String> bannedBlocks = ConcurrentHashMap.newKeySet();
        private final Set<String> bannedMods = ConcurrentHashMap.newKeySet();

        // Excepciones globales (items/blocks habilitados aunque su mod esté bloqueado)
        private final Set<String> globalItemExceptions = ConcurrentHashMap.newKeySet();
        private final Set<String> globalBlockExceptions = ConcurrentHashMap.newKeySet();

        // Estructuras para whitelist por jugador
        private final Map<String, Map<String, Boolean>> playerWhitelist = new ConcurrentHashMap<>();
        /**
         * UUID strings of players who pass every item, block and mod check in the ...ForPlayer
         * methods.
         */
        private final Set<String> playerAllModsWhitelist = ConcurrentHashMap.newKeySet();

        public IdBanDataManager(MinecraftServer server) {
            // The base path is what the server returns for LevelResource.f_78182_, with the
            // serverconfig folder resolved beneath it.
            Path serverConfigPath = server.m_129843_(LevelResource.f_78182_)
                    .resolve(SERVERCONFIG_FOLDER);

            File smpUtilitiesDir = serverConfigPath.resolve(SMP_UTILITIES_FOLDER).toFile();
            // mkdirs also creates missing parent folders. If the folder still can't be made, the
            // save methods' writers throw IOException, which they print to stderr.
            if (!smpUtilitiesDir.exists()) {
                smpUtilitiesDir.mkdirs();
            }

            this.configFile = new File(smpUtilitiesDir, CONFIG_FILE);
            this.whitelistFile = new File(smpUtilitiesDir, WHITELIST_FILE);
            this.exceptionFile = new File(smpUtilitiesDir, EXCEPTION_FILE);

            // The three loads don't depend on each other. Each one clears its own collections
            // first, so a missing file leaves that group empty.
            loadData();
            loadWhitelist();
            loadExceptions();
        }

        // ========= MÉTODOS DE CARGA =========

        private void loadData() {
            // Clearing first means a reload replaces the lists rather than merging into them; with
            // no file, the lists stay empty.
            bannedItems.clear();
            bannedBlocks.clear();
            bannedMods.clear();

            if (!configFile.exists()) {
                return;
            }

            try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
                // Lines before any [section] header fall under the empty section name and are
                // ignored by the switch.
                String currentSection = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Trimming first means indented comments and whitespace-only lines are skipped
                    // too.
                    if (line.startsWith("#") || line.isEmpty()) continue;

                    if (line.startsWith("[") && line.endsWith("]")) {
                        // Headers are lowercased so [BANNED_ITEMS], as saveData writes it, matches
                        // the case labels below. Entries under an unknown section are ignored.
                        currentSection = line.substring(1, line.length() - 1).toLowerCase();
                        continue;
                    }

                    switch (currentSection) {
                        case "banned_items" -> {
                            // Only lines with their own section's prefix count. For example,
                            // "ITEM: minecraft:tnt" becomes "minecraft:tnt" once the
                            // five-character prefix is cut and the rest trimmed, while a MOD: line
                            // inside [banned_items] is dropped.
                            if (line.startsWith("ITEM:")) {
                                bannedItems.add(line.substring(5).trim());
                            }
                        }
                        case "banned_blocks" -> {
                            if (line.startsWith("BLOCK:")) {
                                bannedBlocks.add(line.substring(6).trim());
                            }
                        }
                        case "banned_mods" -> {
                            if (line.startsWith("MOD:")) {
                                bannedMods.add(line.substring(4).trim());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A read error stops parsing but keeps the entries added before it, so the manager
                // runs on with that partial state.
                System.err.println("[IdBan] Error loading config: " + e.getMessage());
            }
        }

        private void loadExceptions() {
            globalItemExceptions.clear();
            globalBlockExceptions.clear();

            if (!exceptionFile.exists()) {
                return;
            }

            try (BufferedReader reader = new BufferedReader(new FileReader(exceptionFile))) {
                String currentSection = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#") || line.isEmpty()) continue;

                    if (line.startsWith("[") && line.endsWith("]")) {
                        currentSection = line.substring(1, line.length() - 1).toLowerCase();
                        continue;
                    }

                    // Unlike the config file, every entry uses the same EXCEPTION: prefix and the
                    // section alone picks the target set. The ten-character prefix is cut and the
                    // rest trimmed.
                    if (line.startsWith("EXCEPTION:")) {
                        String id = line.substring(10).trim();
                        switch (currentSection) {
                            case "exception_items" -> globalItemExceptions.add(id);
                            case "exception_blocks" -> globalBlockExceptions.add(id);
                        }
                    }
                }
            } catch (IOException e) {
                System.err.println("[IdBan] Error loading exceptions: " + e.getMessage());
            }
        }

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
                    if (line.startsWith("#") || line.isEmpty()) continue;

                    // ALL_MODS lines are handled before the generic split so they are never read
                    // as a UUID|ID|flag triple; "ALL_MODS|abc" splits into two parts and adds
                    // "abc".
                    if (line.startsWith("ALL_MODS|")) {
                        String[] parts = line.split("\\|");
                        if (parts.length == 2) {
                            playerAllModsWhitelist.add(parts[1]);
                        }
                        continue;
                    }

                    // Each entry needs exactly three pipe-separated fields; an id containing '|'
                    // splits into more parts and the line is skipped. The fields are not trimmed
                    // after the split.
                    String[] parts = line.split("\\|");
                    if (parts.length == 3) {
                        String playerUUID = parts[0];
                        String id = parts[1];
                        // parseBoolean returns true only for "true" in any letter case, so any
                        // other text stores false. Such entries are kept, but isWhitelisted treats
                        // them as not whitelisted.
                        boolean isWhitelisted = Boolean.parseBoolean(parts[2]);

                        // Each player gets a concurrent inner map the first time its UUID appears;
                        // a later line with the same UUID and id overwrites the earlier flag.
                        playerWhitelist.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>())
                                .put(id, isWhitelisted);
                    }
                }
            } catch (IOException e) {
                System.err.println("[IdBan] Error loading whitelist: " + e.getMessage());
            }
        }

        // ========= MÉTODOS DE GUARDADO =========

        private synchronized void saveData() {
            // FileWriter truncates the file, which is then rebuilt from the in-memory sets.
            // Synchronized keeps two saves from interleaving their output, though the sets can
            // still change while they are being streamed.
            try (PrintWriter writer = new PrintWriter(new FileWriter(configFile))) {
                writer.println("# ===========================================");
                writer.println("# ID Restrict System - SMP Utilities");
                writer.println("# Location: serverconfig/smp_utilities/");
                writer.println("# ===========================================");
                writer.println();

                writer.println("[BANNED_ITEMS]");
                // Sorting gives a stable file order whatever the set's iteration order is. The
                // headers and prefixes match what loadData expects after lowercasing.
                bannedItems.stream().sorted().forEach(item ->
                        writer.println("ITEM:" + item));
                writer.println();

                writer.println("[BANNED_BLOCKS]");
                bannedBlocks.stream().sorted().forEach(block ->
                        writer.println("BLOCK:" + block));
                writer.println();

                writer.println("[BANNED_MODS]");
                bannedMods.stream().sorted().forEach(mod ->
                        writer.println("MOD:" + mod));
            } catch (IOException e) {
                System.err.println("[IdBan] Error saving config: " + e.getMessage());
            }
        }

        private synchronized void saveExceptions() {
            // Written in the layout loadExceptions parses, with the same EXCEPTION: prefix in both
            // sections.
            try (PrintWriter writer = new PrintWriter(new FileWriter(exceptionFile))) {
                writer.println("# ===========================================");
                writer.println("# ID Restrict Exceptions - SMP Utilities");
                writer.println("# Items/blocks listed here are enabled even if their mod is disabled");
                writer.println("# Format: EXCEPTION:item_id or EXCEPTION:block_id");
                writer.println("# ===========================================");
                writer.println();

                writer.println("[EXCEPTION_ITEMS]");
                globalItemExceptions.stream().sorted().forEach(id ->
                        writer.println("EXCEPTION:" + id));
                writer.println();

                writer.println("[EXCEPTION_BLOCKS]");
                globalBlockExceptions.stream().sorted().forEach(id ->
                        writer.println("EXCEPTION:" + id));
            } catch (IOException e) {
                System.err.println("[IdBan] Error saving exceptions: " + e.getMessage());
            }
        }

        private synchronized void saveWhitelist() {
            try (PrintWriter writer = new PrintWriter(new FileWriter(whitelistFile))) {
                writer.println("# ===========================================");
                writer.println("# Whitelist System - SMP Utilities - ID Restrict");
                writer.println("# Format: UUID|ID|isWhitelisted");
                writer.println("# ALL_MODS|UUID - Player has all mods allowed");
                writer.println("# ===========================================");
                writer.println();

                // ALL_MODS lines come first. Per-player lines follow in map iteration order,
                // unsorted, one line per UUID and id, including entries whose flag is false.
                for (String playerUUID : playerAllModsWhitelist) {
                    writer.println("ALL_MODS|" + playerUUID);
                }

                for (Map.Entry<String, Map<String, Boolean>> playerEntry : playerWhitelist.entrySet()) {
                    String playerUUID = playerEntry.getKey();
                    for (Map.Entry<String, Boolean> idEntry : playerEntry.getValue().entrySet()) {
                        writer.println(playerUUID + "|" +
                                idEntry.getKey() + "|" +
                                idEntry.getValue());
                    }
                }
            } catch (IOException e) {
                System.err.println("[IdBan] Error saving whitelist: " + e.getMessage());
            }
        }

        // ========= MÉTODOS DE BLOQUEO/DESBLOQUEO GLOBALES =========

        public boolean banItem(String itemId) {
            // Set.add returns false for a duplicate, so a repeated ban writes nothing and reports
            // false.
            boolean added = bannedItems.add(itemId);
            if (added) {
                // Dropping any exception means a later unbanItem starts from a plain explicit ban.
                // Both files are rewritten because both lists may have changed.
                globalItemExceptions.remove(itemId);
                saveExceptions();
                saveData();
            }
            return added;
        }

        public boolean banBlock(String blockId) {
            boolean added = bannedBlocks.add(blockId);
            if (added) {
                globalBlockExceptions.remove(blockId);
                saveExceptions();
                saveData();
            }
            return added;
        }

        public boolean banMod(String modId) {
            // Existing exceptions for this mod's items and blocks are left in place, so those ids
            // stay enabled once the mod is banned.
            boolean added = bannedMods.add(modId);
            if (added) {
                saveData();
            }
            return added;
        }

        public boolean unbanItem(String itemId) {
            // Two-step unban. It first removes an explicit ban; only if there was none and the
            // namespace is a banned mod does it add a global exception instead. For example, with
            // mod "create" banned and no explicit entry, unbanItem("create:gear") adds the
            // exception and returns true, and a second call returns false.
            if (bannedItems.remove(itemId)) {
                saveData();
                return true;
            }
            String parentMod = extractModId(itemId);
            if (bannedMods.contains(parentMod)) {
                boolean added = globalItemExceptions.add(itemId);
                if (added) {
                    saveExceptions();
                    return true;
                }
            }
            return false;
        }

        public boolean unbanBlock(String blockId) {
            // Same two steps as unbanItem, using the block sets.
            if (bannedBlocks.remove(blockId)) {
                saveData();
                return true;
            }
            String parentMod = extractModId(blockId);
            if (bannedMods.contains(parentMod)) {
                boolean added = globalBlockExceptions.add(blockId);
                if (added) {
                    saveExceptions();
                    return true;
                }
            }
            return false;
        }

        public boolean unbanItemOnly(String itemId) {
            // Unlike unbanItem, this never creates an exception, so an item still covered by a
            // banned mod stays banned.
            if (bannedItems.remove(itemId)) {
                saveData();
                return true;
            }
            return false;
        }

        public boolean unbanBlockOnly(String blockId) {
            if (bannedBlocks.remove(blockId)) {
                saveData();
                return true;
            }
            return false;
        }

        public boolean unbanMod(String modId) {
            // Lifting a mod ban also drops every exception in this mod's namespace, since
            // exceptions only matter while their mod is banned; unbanMod("create") removes
            // "create:gear" from both exception sets.
            boolean removed = bannedMods.remove(modId);
            if (removed) {
                globalItemExceptions.removeIf(id -> extractModId(id).equals(modId));
                globalBlockExceptions.removeIf(id -> extractModId(id).equals(modId));
                saveExceptions();
                saveData();
            }
            return removed;
        }

        // ========= MÉTODOS DE VERIFICACIÓN GLOBAL =========

        public boolean isItemBanned(String itemId) {
            // An explicit ban wins over an exception, and an exception wins over the mod ban
            // derived from the namespace.
            if (bannedItems.contains(itemId)) return true;
            if (globalItemExceptions.contains(itemId)) return false;
            String parentMod = extractModId(itemId);
            return bannedMods.contains(parentMod);
        }

        public boolean isBlockBanned(String blockId) {
            if (bannedBlocks.contains(blockId)) return true;
            if (globalBlockExceptions.contains(blockId)) return false;
            String parentMod = extractModId(blockId);
            return bannedMods.contains(parentMod);
        }

        public boolean isModBanned(String modId) {
            return bannedMods.contains(modId);
        }

        public String checkItemStatus(String itemId) {
            // Uses the same precedence as isItemBanned, so BANNED and MOD_BANNED are exactly the
            // cases where isItemBanned returns true.
            if (bannedItems.contains(itemId)) return "BANNED";
            if (globalItemExceptions.contains(itemId)) return "ENABLED_AS_EXCEPTION";
            String modId = extractModId(itemId);
            if (bannedMods.contains(modId)) return "MOD_BANNED";
            return "ALLOWED";
        }

        public String checkBlockStatus(String blockId) {
            if (bannedBlocks.contains(blockId)) return "BANNED";
            if (globalBlockExceptions.contains(blockId)) return "ENABLED_AS_EXCEPTION";
            String modId = extractModId(blockId);
            if (bannedMods.contains(modId)) return "MOD_BANNED";
            return "ALLOWED";
        }

        public String checkModStatus(String modId) {
            return bannedMods.contains(modId) ? "BANNED" : "ALLOWED";
        }

        // ========= MÉTODOS DE WHITELIST POR JUGADOR =========

        public boolean addToWhitelist(String playerUUID, String itemOrModId) {
            // put returns the previous value. The call counts as an addition unless the id was
            // already stored as true, so an entry loaded as false is flipped to true and reported
            // as added.
            boolean added = !Boolean.TRUE.equals(playerWhitelist.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>())
                    .put(itemOrModId, true));
            if (added) saveWhitelist();
            return added;
        }

        public boolean addAllModsToWhitelist(String playerUUID) {
            boolean added = playerAllModsWhitelist.add(playerUUID);
            if (added) saveWhitelist();
            return added;
        }

        public boolean removeFromWhitelist(String playerUUID, String itemOrModId) {
            // An empty inner map is removed together with its player, so no player is kept without
            // entries. Nothing is written when the id was absent.
            Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
            if (playerList != null) {
                boolean removed = playerList.remove(itemOrModId) != null;
                if (removed && playerList.isEmpty()) {
                    playerWhitelist.remove(playerUUID);
                }
                if (removed) saveWhitelist();
                return removed;
            }
            return false;
        }

        public boolean removeAllModsFromWhitelist(String playerUUID) {
            boolean removed = playerAllModsWhitelist.remove(playerUUID);
            if (removed) saveWhitelist();
            return removed;
        }

        public boolean isWhitelisted(String playerUUID, String itemOrModId) {
            Map<String, Boolean> playerList = playerWhitelist.get(playerUUID);
            // Only an explicit true counts: a missing player, a missing id and a false entry all
            // give false.
            return playerList != null && Boolean.TRUE.equals(playerList.get(itemOrModId));
        }

        public boolean hasAllModsAllowed(String playerUUID) {
            return playerAllModsWhitelist.contains(playerUUID);
        }

        public List<String> getWhitelistedItemsForPlayer(String playerUUID) {
            List<String> result = new ArrayList<>();

            // The ALL_MODS marker comes first when present, followed by the player's true entries
            // in sorted order; false entries are left out.
            if (hasAllModsAllowed(playerUUID)) {
                result.add("ALL_MODS");
            }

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

        public Map<String, Boolean> getAllWhitelistedItems() {
            // Merges every player's inner map into one map keyed by id. When several players share
            // an id, only one of their flags survives, depending on iteration order, and the UUIDs
            // are lost.
            Map<String, Boolean> all = new HashMap<>();
            for (Map<String, Boolean> playerList : playerWhitelist.values()) {
                all.putAll(playerList);
            }
            return all;
        }

        public String checkItemStatusForPlayer(String playerUUID, String itemId) {
            // Player allowances are checked before any global list, so ALL_MODS or a direct entry
            // overrides even an explicit ban. A whitelisted namespace gives
            // MOD_ALLOWED_FOR_PLAYER; otherwise the global status string is returned.
            if (hasAllModsAllowed(playerUUID)) return "ALLOWED_FOR_PLAYER";
            if (isWhitelisted(playerUUID, itemId)) return "ALLOWED_FOR_PLAYER";
            String modId = extractModId(itemId);
            if (isWhitelisted(playerUUID, modId)) return "MOD_ALLOWED_FOR_PLAYER";
            return checkItemStatus(itemId);
        }

        public String checkBlockStatusForPlayer(String playerUUID, String blockId) {
            if (hasAllModsAllowed(playerUUID)) return "ALLOWED_FOR_PLAYER";
            if (isWhitelisted(playerUUID, blockId)) return "ALLOWED_FOR_PLAYER";
            String modId = extractModId(blockId);
            if (isWhitelisted(playerUUID, modId)) return "MOD_ALLOWED_FOR_PLAYER";
            return checkBlockStatus(blockId);
        }

        public String checkModStatusForPlayer(String playerUUID, String modId) {
            if (hasAllModsAllowed(playerUUID)) return "ALLOWED_FOR_PLAYER";
            // An id whitelisted for the player counts here as an allowance for the mod.
            if (isWhitelisted(playerUUID, modId)) return "ALLOWED_FOR_PLAYER";
            return checkModStatus(modId);
        }

        // ========= GETTERS =========

        public List<String> getBannedItems() {
            // Each getter builds a new sorted list from the set's current contents, so callers can
            // change it without touching the manager.
            return bannedItems.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getBannedBlocks() {
            return bannedBlocks.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getBannedMods() {
            return bannedMods.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getGlobalItemExceptions() {
            return globalItemExceptions.stream().sorted().collect(Collectors.toList());
        }

        public List<String> getGlobalBlockExceptions() {
            return globalBlockExceptions.stream().sorted().collect(Collectors.toList());
        }

        public Map<String, List<String>> getAllBanned() {
            // The keys are fixed lowercase names, and each value is a fresh list from the getters
            // above.
            Map<String, List<String>> all = new HashMap<>();
            all.put("banned_items", getBannedItems());
            all.put("banned_blocks", getBannedBlocks());
            all.put("banned_mods", getBannedMods());
            all.put("global_item_exceptions", getGlobalItemExceptions());
            all.put("global_block_exceptions", getGlobalBlockExceptions());
            return all;
        }

        public void clearPlayerWhitelist(String playerUUID) {
            // Saves even when the player had no entries.
            playerWhitelist.remove(playerUUID);
            playerAllModsWhitelist.remove(playerUUID);
            saveWhitelist();
        }

        // Namespace before the first ':' (e.g. "minecraft" for "minecraft:stone"), or the whole id
        private String extractModId(String fullId) {
            // colonIndex > 0 means a leading colon doesn't count: ":stone" is returned whole, and
            // so is an id with no colon.
            int colonIndex = fullId.indexOf(':');
            return colonIndex > 0 ? fullId.substring(0, colonIndex) : fullId;
        }
    }

    @Mod.EventBusSubscriber
    private static class IdBanDataForgeBusEvents {

        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
            // Invalidating first is needed because getDataManager would otherwise keep returning a
            // manager built for an earlier server; the next call builds and loads the new one.
            invalidateInstance();
            getDataManager(event.getServer());
        }
    }
}
