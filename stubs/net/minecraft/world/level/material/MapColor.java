// Stand-in for Minecraft (not served by any registry here): the colour a block shows on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0x000000);
    /** a map colour constant (the colour given to the security block) */
    public static final MapColor f_283750_ = new MapColor(29, 0x191919);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
