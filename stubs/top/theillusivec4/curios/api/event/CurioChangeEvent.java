// Stand-in for the Curios API (not served by any registry here): posted when the stack in one of an
// entity's curio slots changed.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

public class CurioChangeEvent extends LivingEvent {
    private final String identifier;
    private final int index;
    private final ItemStack to;

    public CurioChangeEvent(LivingEntity entity, String identifier, int index, ItemStack to) {
        super(entity);
        this.identifier = identifier;
        this.index = index;
        this.to = to;
    }

    /** The kind of curio slot, such as "ring". */
    public String getIdentifier() {
        return identifier;
    }

    public int getSlotIndex() {
        return index;
    }

    public ItemStack getTo() {
        return to;
    }
}
