package net.mcreator.smp.utilities.item;

import net.minecraft.world.item.Item;

/**
 * Plain item with no behaviour of its own; /lore uses up one per lore line set.
 */
public class LoreTicketItem extends Item {
    public LoreTicketItem() {
        super(new Item.Properties()
            .m_41487_(64) // stackable
        );
    }
}
