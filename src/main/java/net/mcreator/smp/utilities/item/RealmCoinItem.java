/*
 * A plain item with no behaviour of its own, stacking to 64, built with m_41486_ and epic rarity.
 */
package net.mcreator.smp.utilities.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class RealmCoinItem extends Item {
    public RealmCoinItem() {
        super(new Item.Properties()
            .m_41487_(64) // stackable
            .m_41486_() // fireproof
            .m_41497_(Rarity.EPIC) // epic rarity
        );
    }
}
