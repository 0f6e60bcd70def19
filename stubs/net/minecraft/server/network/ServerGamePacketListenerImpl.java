// Stand-in for Minecraft (not served by any registry here): a player's connection to the server.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** disconnect: closes the connection with the reason shown to the player, who leaves the server */
    public void m_9942_(Component reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
            server.m_6846_().remove(player);
        }
    }

    /** The reason given on disconnect, or null while connected. */
    public Component getDisconnectReason() {
        return disconnectReason;
    }
}
