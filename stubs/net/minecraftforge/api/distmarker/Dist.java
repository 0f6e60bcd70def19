// Stand-in for Forge (not served by any registry here): the physical side code runs on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
