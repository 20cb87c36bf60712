/*
 * Routes events by type to the listeners registered for that type. register adds a listener at
 * most once per type while holding the instance lock. post copies that type's list under the same
 * lock and then calls each listener outside it, in the order they registered.
 */
package app.events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 应用事件总线：按事件类型分发给注册的监听者
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    private final Map<EventType, List<AppEventListener>> listeners = new EnumMap<>(EventType.class);

    public static EventTracker getInstance() {
        return instance;
    }

    public synchronized void register(AppEventListener listener, EventType type) {
        List<AppEventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void post(EventType type, Object data) {
        List<AppEventListener> list;
        synchronized (this) {
            // The copy lets a listener register others while delivery is running without a
            // ConcurrentModificationException. Listeners added this way only receive later posts.
            list = listeners.containsKey(type) ? new ArrayList<>(listeners.get(type)) : new ArrayList<AppEventListener>();
        }
        for (AppEventListener listener : list) {
            listener.onEvent(type, data);
        }
    }
}
