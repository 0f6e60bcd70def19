// Stand-in for Minecraft (not served by any registry here): the banned accounts, one entry per account.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UserBanList {
    private final Map<UUID, UserBanListEntry> entries = new LinkedHashMap<>();

    /** add: replaces an earlier entry for the same account */
    public void m_11381_(UserBanListEntry entry) {
        entries.put(entry.getUser().getId(), entry);
    }

    public UserBanListEntry get(GameProfile profile) {
        return entries.get(profile.getId());
    }

    public boolean isBanned(GameProfile profile) {
        return entries.containsKey(profile.getId());
    }
}
