/*
 * EventDispatcher calls this with the posted kind and its untyped data.
 */
package events;

public interface EventObserver {
    void onEvent(EventKind kind, Object data);
}
