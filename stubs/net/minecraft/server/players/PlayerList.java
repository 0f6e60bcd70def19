// Stand-in for Minecraft and Forge (not served by any registry here): the players online, the ban list
// and the operators' permission levels. Placing a player posts Forge's PlayerLoggedInEvent.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final UserBanList bans = new UserBanList();
    private final Map<UUID, Integer> opLevels = new HashMap<>();

    /** getPlayerByName: ignores case */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** getBans */
    public UserBanList m_11295_() {
        return bans;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public void op(GameProfile profile, int level) {
        opLevels.put(profile.getId(), level);
    }

    public int getOpLevel(GameProfile profile) {
        return opLevels.getOrDefault(profile.getId(), 0);
    }
}
