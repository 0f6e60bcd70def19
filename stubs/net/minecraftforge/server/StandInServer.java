// Stand-in for the Forge dedicated server (Minecraft and Forge are not served by any registry here):
// the host's part and no more. It finds each mod by its META-INF/mods.toml, as Forge does, constructs
// its @Mod class, registers its @Mod.EventBusSubscriber classes on their bus, fires registration and
// common setup (Curios counts as installed when its classes are on the class path); then starts a
// server on a world folder, logs players in, runs typed commands and ticks.
package net.minecraftforge.server;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInServer {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    /** Each loaded mod's id and its own event bus, in load order. */
    private static Map<String, IEventBus> mods;

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<ServerPlayer, int[]> shown = new LinkedHashMap<>();

    /**
     * Loads the mods, starts a server on the world folder named by the "world" setting (./world by
     * default), logs in the players named as arguments (the first one with permission level 4), then
     * runs each line of standard input as a command typed by the first player, printing what is sent,
     * and ticks the server once after each line.
     */
    public static void main(String[] args) throws IOException {
        StandInServer host = start(Path.of(System.getProperty("world", "world")), args);
        host.printNewMessages(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank() || host.players.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            host.runCommand(host.players.get(0), line);
            host.tick();
            host.printNewMessages(System.out);
        }
    }

    /** Loads the mods once per process, then starts a new server with the named players logged in. */
    public static synchronized StandInServer start(Path worldFolder, String... playerNames) {
        if (mods == null) {
            mods = loadMods();
        }
        return new StandInServer(worldFolder, playerNames);
    }

    private StandInServer(Path worldFolder, String... playerNames) {
        server = new MinecraftServer(worldFolder);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        for (String name : playerNames) {
            logIn(name, players.isEmpty() ? 4 : 0);
        }
    }

    public ServerPlayer logIn(String name, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        server.m_6846_().op(player.m_36316_(), permissionLevel);
        players.add(player);
        shown.put(player, new int[2]);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    /** A player who logged in here, online or not. */
    public ServerPlayer player(String name) {
        return players.stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElseThrow();
    }

    /** Runs the command as typed by the player; a syntax error is sent to the player as a failure. */
    public int runCommand(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void tick() {
        server.tickServer();
    }

    /** Prints each player's messages not printed before: chat as "[name] text", the action bar as "[name action bar] text". */
    public void printNewMessages(PrintStream out) {
        shown.forEach((player, printed) -> {
            String name = player.m_36316_().getName();
            printed[0] = print(out, "[" + name + "] ", player.getSystemMessages(), printed[0]);
            printed[1] = print(out, "[" + name + " action bar] ", player.getActionBarMessages(), printed[1]);
        });
    }

    private static int print(PrintStream out, String prefix, List<Component> messages, int from) {
        for (Component message : messages.subList(from, messages.size())) {
            out.println(prefix + message.getString());
        }
        return messages.size();
    }

    private static Map<String, IEventBus> loadMods() {
        Bootstrap.bootStrap();
        Map<String, IEventBus> loaded = new LinkedHashMap<>();
        Map<String, Path> roots = findMods();
        List<String> modIds = new ArrayList<>(List.of("minecraft", "forge"));
        modIds.addAll(roots.keySet());
        // Curios is installed when its classes are on the class path, as its jar would be.
        try {
            MinecraftForge.EVENT_BUS.register(Class.forName("top.theillusivec4.curios.api.CuriosApi"));
            modIds.add("curios");
        } catch (ClassNotFoundException e) {
            // Not installed.
        }
        ModList.get().setLoaded(modIds);
        roots.forEach((modId, root) -> {
            Language.getInstance().load(modId);
            IEventBus modBus = new EventBus();
            loaded.put(modId, modBus);
            List<Class<?>> classes = scanClasses(root);
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    construct(type);
                }
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
            FMLJavaModLoadingContext.set(null);
        });
        for (MappedRegistry<?> registry : BuiltInRegistries.ALL) {
            loaded.values().forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        loaded.values().forEach(bus -> bus.post(new FMLCommonSetupEvent()));
        return Collections.unmodifiableMap(loaded);
    }

    private static void construct(Class<?> modClass) {
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e);
        }
    }

    /** Each mod id declared under [[mods]] in a META-INF/mods.toml on the class path, with the folder or jar holding it. */
    private static Map<String, Path> findMods() {
        Map<String, Path> roots = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(StandInServer.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = url.getProtocol().equals("jar")
                        ? Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())
                        : Path.of(url.toURI()).getParent().getParent();
                try (InputStream in = url.openStream()) {
                    String table = "";
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        if (line.trim().startsWith("[")) {
                            table = line.trim();
                        }
                        Matcher matcher = MOD_ID.matcher(line);
                        if (table.equals("[[mods]]") && matcher.find()) {
                            roots.put(matcher.group(1), root);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    private static List<Class<?>> scanClasses(Path root) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(root::relativize).map(Path::toString).filter(f -> f.endsWith(".class")).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(e -> e.getName()).filter(f -> f.endsWith(".class")).forEach(names::add);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String file : names) {
            String name = file.substring(0, file.length() - ".class".length()).replace('/', '.').replace('\\', '.');
            if (name.endsWith("module-info") || name.endsWith("package-info")) {
                continue;
            }
            try {
                classes.add(Class.forName(name, false, StandInServer.class.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
