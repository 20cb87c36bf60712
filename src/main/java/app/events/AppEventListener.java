/*
 * EventTracker calls this with each posted event type and its payload.
 */
package app.events;

public interface AppEventListener {
    void onEvent(EventType e, Object data);
}
