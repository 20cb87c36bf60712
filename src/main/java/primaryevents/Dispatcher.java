package primaryevents;

import app.events.EventTracker;

/** Hands launcher events on to the app event bus (app.events.EventTracker). */
public class Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    public void post(Events event, Object data) {
        EventTracker.getInstance().post(event.type, data);
    }
}
