// Stand-in for Minecraft (not served by any registry here): an item thrown like a snowball.
package net.minecraft.world.item;

public class SnowballItem extends Item {
    public SnowballItem(Item.Properties properties) {
        super(properties);
    }
}
