// Stand-in for Minecraft and Forge (not served by any registry here): a dropped item stack lying in the
// world. A player touching it picks it up once its pickup delay is over, unless a listener cancels
// Forge's EntityItemPickupEvent; it disappears when its lifespan is up.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    /** Forge: ticks until the item disappears */
    public int lifespan = 6000;
    private ItemStack item;
    private int age;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setDefaultPickUpDelay */
    public void m_32060_() {
        pickupDelay = 10;
    }

    @Override
    public void tick() {
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        if (++age >= lifespan) {
            m_146870_();
        }
    }

    public void playerTouch(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || isRemoved()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) {
            return;
        }
        if (player.m_150109_().add(item)) {
            m_146870_();
        }
    }
}
