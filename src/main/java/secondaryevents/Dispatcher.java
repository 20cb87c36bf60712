package secondaryevents;

import app.events.EventTracker;

/** The secondary twin of primaryevents.Dispatcher: posts on the same app event bus. */
public class Dispatcher extends primaryevents.Dispatcher {
    private static final Dispatcher instance = new Dispatcher();

    public static Dispatcher getInstance() {
        return instance;
    }

    public void post(Events event, Object data) {
        EventTracker.getInstance().post(event.type, data);
    }
}
