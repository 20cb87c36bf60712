package primaryevents;

import app.events.EventType;

/** Launcher events, posted on the app event bus as the matching EventType. */
public enum Events {
    ACTIVITY_RESUMED(EventType.APP_SHOWN),
    ACTIVITY_PAUSED(EventType.APP_HIDDEN),
    CONNECTIVITY_CHANGED(EventType.NETWORK_CHANGED);

    public final EventType type;

    Events(EventType type) {
        this.type = type;
    }
}
