// Stand-in for the Curios API (not served by any registry here): each living entity's curio slots,
// which start with none until slots are added. Registered on the Forge bus by the host as the Curios
// mod; at the start of each player tick it posts a CurioChangeEvent for every curio slot whose stack
// changed since the last tick.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.CurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.of(inventory(entity));
    }

    /** Gives the entity the named kind of curio slot, with the given number of slots. */
    public static IDynamicStackHandler addSlots(LivingEntity entity, String identifier, int slots) {
        CurioStacksHandler handler = new CurioStacksHandler(slots);
        inventory(entity).curios.put(identifier, handler);
        return handler;
    }

    private static Inventory inventory(LivingEntity entity) {
        return INVENTORIES.computeIfAbsent(entity, e -> new Inventory());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        Inventory inventory = inventory(event.player);
        inventory.curios.forEach((identifier, handler) -> {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                String key = identifier + "#" + slot;
                ItemStack from = inventory.lastSeen.getOrDefault(key, ItemStack.f_41583_);
                ItemStack to = stacks.getStackInSlot(slot);
                if (!ItemStack.matches(from, to)) {
                    inventory.lastSeen.put(key, to.m_41777_());
                    MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(event.player, identifier, slot, to));
                }
            }
        });
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
        private final Map<String, ItemStack> lastSeen = new HashMap<>();

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return curios;
        }
    }
}
