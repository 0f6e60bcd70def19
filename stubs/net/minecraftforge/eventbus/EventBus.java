// Stand-in for Forge (not served by any registry here): an event bus. Listeners receive the events of
// their type, highest priority first and in the order registered within a priority; once a listener
// cancels an event, later listeners do not receive it unless they ask to.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering the same object or class twice adds its listeners twice here, so each event
     * reaches them twice; Forge's bus ignores a target it already holds.
     */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        // Only public methods are looked at, so the types a non-public method takes are never loaded.
        for (Method method : type.getMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException(method + " must take exactly one Event");
            }
            method.setAccessible(true);
            Object instance = isClass ? null : target;
            add(new Listener(subscription.priority(), parameters[0], subscription.receiveCanceled(), event -> invoke(method, instance, event)));
        }
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        add(new Listener(priority, eventType, receiveCanceled, event -> listener.accept(eventType.cast(event))));
    }

    private void add(Listener listener) {
        int index = 0;
        while (index < listeners.size() && listeners.get(index).priority.compareTo(listener.priority) <= 0) {
            index++;
        }
        listeners.add(index, listener);
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.eventType.isInstance(event) && (!event.isCanceled() || listener.receiveCanceled)) {
                listener.handler.accept(event);
            }
        }
        // Any cancelled event returns true here, since this stub's Event lets any event be
        // cancelled; Forge returns true only for an event that is cancelable.
        return event.isCanceled();
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(e.getCause());
        }
    }

    private record Listener(EventPriority priority, Class<?> eventType, boolean receiveCanceled, Consumer<Event> handler) {
    }
}
