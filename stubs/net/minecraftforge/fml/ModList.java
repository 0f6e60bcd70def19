// Stand-in for Forge (not served by any registry here): the mods the host has loaded.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Called by the host as it loads mods. */
    public void setLoaded(Collection<String> modIds) {
        loaded.addAll(modIds);
    }
}
