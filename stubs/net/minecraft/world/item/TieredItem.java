// Stand-in for Minecraft (not served by any registry here): an item made of a tier, lasting as many
// uses as the tier gives unless its properties set a durability.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.defaultDurability(tier.m_6609_()));
    }
}
