package net.mcreator.smp.utilities.item;

import net.minecraft.world.item.Item;

/**
 * Plain item with no behaviour of its own; /rename uses up one per rename.
 */
public class RenameTicketItem extends Item {
    public RenameTicketItem() {
        super(new Item.Properties()
            .m_41487_(64) // stackable
        );
    }
}
