// Stand-in for Forge (not served by any registry here): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its public static @SubscribeEvent methods; any other object its public instance ones. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

    /** Returns whether the event ended up cancelled. */
    boolean post(Event event);
}
