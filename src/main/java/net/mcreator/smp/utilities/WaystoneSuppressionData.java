/*
 * Loads and answers queries on a server-side list of blocked mod namespaces and banned item and
 * block IDs, read from a small TOML-like file in a serverconfig/smp_utilities folder. On each
 * server start the Forge-bus handler drops the cached manager and builds a new one. Its
 * constructor creates the folder, writes a default file if none exists, and parses the file into
 * three concurrent sets. Callers get the shared manager through getDataManager, then call
 * isSuppressed, isItemBanned or isBlockBanned with a "namespace:path" ID; patterns ending in ":*"
 * match a whole namespace.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The MOD bus annotation routes the setup event in init here; the server start event is handled by
 * the nested class, which subscribes to the default Forge bus.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class WaystoneSuppressionData {

    private static final String SERVERCONFIG_FOLDER = "serverconfig";
    private static final String SMP_UTILITIES_FOLDER = "smp_utilities";
    private static final String CONFIG_FILE = "waystone_suppression_config.toml";

    /**
     * Used only as a fallback: when the blacklist section yields no entries, or when the file
     * cannot be read.
     */
    private static final List<String> DEFAULT_SUPPRESSED_MODS = Arrays.asList("waystones:*", "balm:*");

    // Default individual banned items
    private static final List<String> DEFAULT_BANNED_ITEMS = Arrays.asList(
            "minecraft:ender_pearl",
            "minecraft:chorus_fruit",
            "all_in_one:enchiridion"
    );


    private static final List<String> DEFAULT_BANNED_BLOCKS = Arrays.asList();

    /**
     * The shared manager, replaced on each server start so each world gets a fresh config read.
     */
    private static WaystoneSuppressionDataManager instance = null;

    /**
     * Builds the manager lazily on the first call with a non-null server; later calls return the
     * cached one whatever server is passed, and a call with null before any manager exists returns
     * null.
     */
    public static WaystoneSuppressionDataManager getDataManager(MinecraftServer server) {
        if (instance == null && server != null) {
            instance = new WaystoneSuppressionDataManager(server);
        }
        return instance;
    }

    /**
     * After this, the next getDataManager call with a server rereads the file from disk.
     */
    public static void invalidateInstance() {
        instance = null;
    }

    public static class WaystoneSuppressionDataManager {

        private final File configFile;
        /**
         * Concurrent key sets let other threads iterate while loadConfig clears and refills them,
         * without ConcurrentModificationException; readers may briefly see a partly loaded set.
         */
        private final Set<String> suppressedPatterns = ConcurrentHashMap.newKeySet();
        private final Set<String> bannedItemIds = ConcurrentHashMap.newKeySet();
        private final Set<String> bannedBlockIds = ConcurrentHashMap.newKeySet();

        public WaystoneSuppressionDataManager(MinecraftServer server) {
            // The config folder goes under the path the server returns for LevelResource.f_78182_,
            // so the file sits beside that server's data rather than in a global location.
            Path serverConfigPath = server.m_129843_(LevelResource.f_78182_).resolve(SERVERCONFIG_FOLDER);
            File smpUtilitiesDir = serverConfigPath.resolve(SMP_UTILITIES_FOLDER).toFile();

            // The result of mkdirs is not checked; if it fails, the later write or read fails and
            // lands in the IOException handlers.
            if (!smpUtilitiesDir.exists()) {
                smpUtilitiesDir.mkdirs();
            }

            configFile = new File(smpUtilitiesDir, CONFIG_FILE);

            loadOrCreateConfig();
        }

        private void loadOrCreateConfig() {
            if (!configFile.exists()) {
                createDefaultConfig();
            } else {
                loadConfig();
            }
        }

        /**
         * Only called when the file is absent. The in-memory sets are then read back from the text
         * written here, so every entry in the new file is in force at once; if the file cannot be
         * written or read, loadConfig falls back to the DEFAULT_* lists.
         */
        private void createDefaultConfig() {
            try (PrintWriter writer = new PrintWriter(new FileWriter(configFile))) {
                writer.println("[blacklist]");
                writer.println("# disables teleport mods (blocks breaking, use of blocks and items, and/or equipping armor)");
                writer.println("WaystoneSuppression = [\"waystones:*\", \"balm:*\", \"endermanoverhaul:*\"]");
                writer.println();
                writer.println("[banned_items]");
                writer.println("# individual item IDs to ban (cannot equip in armor or curios slots; drops if equipped)");
                writer.println("BannedItems = [\"minecraft:ender_pearl\", \"minecraft:chorus_fruit\", \"all_in_one:enchiridion\", \"relics:chorus_inhibitor\", \"relics:enders_hand\", \"relics:spatial_sign\"]");
                writer.println();
                writer.println("[banned_blocks]");
                writer.println("# individual block IDs to ban (cannot place, break, or interact with) remove the '#' to enable it; minecraft:tnt is just an example, you can remove it");
                writer.println("# BannedBlocks = [\"minecraft:tnt\"]");
            } catch (IOException e) {
                System.err.println("[WaystoneSuppressionData] Failed to create default config: " + e.getMessage());
            }

            loadConfig();
        }

        private void loadConfig() {
            // Clearing first makes each load a full replacement rather than a merge with earlier
            // contents.
            suppressedPatterns.clear();
            bannedItemIds.clear();
            bannedBlockIds.clear();

            try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
                String line;
                String currentSection = "";

                // Key names are not checked: every line containing '=' inside a known section adds
                // its list, so two such lines in [banned_items] both contribute. A line starting
                // with '#', like the shipped BannedBlocks line, is skipped, which leaves that set
                // empty.
                while ((line = reader.readLine()) != null) {
                    line = line.trim();

                    if (line.isEmpty() || line.startsWith("#")) continue;

                    if (line.startsWith("[") && line.endsWith("]")) {
                        // Section names are compared in lower case, so "[Banned_Items]" becomes
                        // "banned_items". An unknown header switches all three checks off until a
                        // known header appears.
                        currentSection = line.substring(1, line.length() - 1).toLowerCase();
                        continue;
                    }

                    if (currentSection.equals("blacklist") && line.contains("=")) {
                        String value = line.substring(line.indexOf('=') + 1).trim();
                        suppressedPatterns.addAll(parseStringList(value));
                    }

                    if (currentSection.equals("banned_items") && line.contains("=")) {
                        String value = line.substring(line.indexOf('=') + 1).trim();
                        bannedItemIds.addAll(parseStringList(value));
                    }

                    if (currentSection.equals("banned_blocks") && line.contains("=")) {
                        String value = line.substring(line.indexOf('=') + 1).trim();
                        bannedBlockIds.addAll(parseStringList(value));
                    }
                }

                // Only the blacklist has a fallback after a successful read; empty item or block
                // sections stay empty.
                if (suppressedPatterns.isEmpty()) {
                    suppressedPatterns.addAll(DEFAULT_SUPPRESSED_MODS);
                }

            } catch (IOException e) {
                System.err.println("[WaystoneSuppressionData] Failed to load config: " + e.getMessage());
                suppressedPatterns.addAll(DEFAULT_SUPPRESSED_MODS);
                bannedItemIds.addAll(DEFAULT_BANNED_ITEMS);
            }
        }

        /**
         * Strips one leading '[' and one trailing ']', splits on commas and removes every quote
         * character. For ["waystones:*", 'balm:*'] the result is [waystones:*, balm:*], and "[]"
         * yields an empty list because the single empty piece is dropped.
         */
        private List<String> parseStringList(String raw) {
            List<String> result = new ArrayList<>();
            if (raw == null || raw.isBlank()) return result;
            raw = raw.trim();
            if (raw.startsWith("[")) raw = raw.substring(1);
            if (raw.endsWith("]")) raw = raw.substring(0, raw.length() - 1);

            for (String part : raw.split(",")) {
                String cleaned = part.trim().replace("\"", "").replace("'", "");
                if (!cleaned.isEmpty()) {
                    result.add(cleaned);
                }
            }

            return result;
        }

        public boolean isSuppressed(String registryId) {
            if (registryId == null || registryId.isEmpty()) return false;

            // The namespace is the text before the first colon. An ID with no colon gets "", which
            // only a ":*" pattern would match.
            String namespace = registryId.contains(":") ? registryId.split(":")[0] : "";

            // Example: "waystones:warp_stone" has namespace "waystones", and the pattern
            // "waystones:*" trims to "waystones" and matches. An entry without ":*" must equal the
            // full ID.
            for (String pattern : suppressedPatterns) {
                if (pattern.endsWith(":*")) {
                    String patternNamespace = pattern.substring(0, pattern.length() - 2);
                    if (patternNamespace.equals(namespace)) {
                        return true;
                    }
                } else {
                    if (pattern.equals(registryId)) {
                        return true;
                    }
                }
            }

            return false;
        }

        public boolean isItemBanned(String itemId) {
            if (itemId == null || itemId.isEmpty()) return false;

            // Exact IDs hit the set directly; the loop below is needed only for namespace
            // wildcards such as "relics:*".
            if (bannedItemIds.contains(itemId)) return true;

            String namespace = itemId.contains(":") ? itemId.split(":")[0] : "";
            for (String pattern : bannedItemIds) {
                if (pattern.endsWith(":*")) {
                    String patternNamespace = pattern.substring(0, pattern.length() - 2);
                    if (patternNamespace.equals(namespace)) {
                        return true;
                    }
                }
            }

            return false;
        }

        public boolean isBlockBanned(String blockId) {
            if (blockId == null || blockId.isEmpty()) return false;

            // Same two-step check as isItemBanned, run against the block set.
            if (bannedBlockIds.contains(blockId)) return true;

            String namespace = blockId.contains(":") ? blockId.split(":")[0] : "";
            for (String pattern : bannedBlockIds) {
                if (pattern.endsWith(":*")) {
                    String patternNamespace = pattern.substring(0, pattern.length() - 2);
                    if (patternNamespace.equals(namespace)) {
                        return true;
                    }
                }
            }

            return false;
        }


        /**
         * Read-only view backed by the live set, so it shows this manager's current contents.
         */
        public Set<String> getSuppressedPatterns() {
            return Collections.unmodifiableSet(suppressedPatterns);
        }
    }

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new WaystoneSuppressionData();
    }

    /**
     * No bus is given, so this nested class listens on the Forge event bus, where server lifecycle
     * events are posted.
     */
    @Mod.EventBusSubscriber
    private static class WaystoneSuppressionDataForgeBusEvents {

        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
            // Dropping the cached manager first forces a new one bound to this server's folder and
            // a fresh read of its config.
            invalidateInstance();
            getDataManager(event.getServer());
        }

        @SubscribeEvent
        @OnlyIn(Dist.CLIENT)
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }
}
