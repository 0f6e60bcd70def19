// Stand-in for Minecraft (not served by any registry here): a player on the server, who keeps every
// message sent to it so the stand-in server can show them.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_;
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> actionBarMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, Level level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.f_8924_ = server;
        // The connection is made along with the player here, whereas in Minecraft it is set later,
        // when the player list places the player.
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    /** sendSystemMessage */
    @Override
    public void m_213846_(Component message) {
        systemMessages.add(message);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : systemMessages).add(message);
    }

    public List<Component> getSystemMessages() {
        return systemMessages;
    }

    public List<Component> getActionBarMessages() {
        return actionBarMessages;
    }

    public int getPermissionLevel() {
        return f_8924_.m_6846_().getOpLevel(m_36316_());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(f_8924_, this, getPermissionLevel());
    }
}
