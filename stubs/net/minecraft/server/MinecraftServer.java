// Stand-in for Minecraft and Forge (not served by any registry here): the server's world folder,
// players, commands and tick loop. A tick runs the tasks queued before it, then posts Forge's
// ServerTickEvent START, ticks each player (wrapped in PlayerTickEvent) and the world's other
// entities, and posts ServerTickEvent END.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Level overworld = new Level(this, false);
    private final Queue<Runnable> pendingTasks = new ArrayDeque<>();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldFolder.resolve(resource.getId()).normalize();
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public Level overworld() {
        return overworld;
    }

    /** Queues the task to run at the start of the next tick. */
    public void execute(Runnable task) {
        pendingTasks.add(task);
    }

    public void tickServer() {
        for (int queued = pendingTasks.size(); queued > 0; queued--) {
            pendingTasks.poll().run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            player.tick();
        }
        for (Entity entity : overworld.getEntities()) {
            entity.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
