/*
 * Observers register for each EventKind, and post hands an event to every observer of that kind,
 * one after another on the posting thread, in the order they registered.
 */
package events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 网络与会话事件总线：按事件类型分发给注册的监听者
 */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private final Map<EventKind, List<EventObserver>> listeners = new EnumMap<>(EventKind.class);

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized void register(EventObserver listener, EventKind type) {
        List<EventObserver> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Registering the same observer twice for one kind has no effect, so it is called once for
        // each post.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void post(EventKind type, Object data) {
        List<EventObserver> list;
        synchronized (this) {
            // The list is copied under the lock so that observers can register during delivery;
            // one that joins in the middle of a post misses that event.
            list = listeners.containsKey(type) ? new ArrayList<>(listeners.get(type)) : new ArrayList<EventObserver>();
        }
        for (EventObserver listener : list) {
            listener.onEvent(type, data);
        }
    }
}
