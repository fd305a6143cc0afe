// Stand-in for Fabric (the host's mod loader and API): a plain stand-in, not the real thing.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** An event: listeners register, and the invoker calls each of them in order. */
public final class Event<T> {

    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Class<T> type) {
        invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (T listener : List.copyOf(listeners)) method.invoke(listener, args);
            return null;
        }));
    }

    public static <T> Event<T> create(Class<T> type) {
        Event<T> event = new Event<>(type);
        ALL.add(event);
        return event;
    }

    /** Drops every listener of every event, as a fresh process starts with none. */
    public static void clearAll() {
        ALL.forEach(e -> e.listeners.clear());
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
