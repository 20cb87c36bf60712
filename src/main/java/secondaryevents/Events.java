package secondaryevents;

/** The secondary twin of primaryevents.Events: the same launcher events. */
public class Events {
    public static final primaryevents.Events ACTIVITY_RESUMED = primaryevents.Events.ACTIVITY_RESUMED;
    public static final primaryevents.Events ACTIVITY_PAUSED = primaryevents.Events.ACTIVITY_PAUSED;
    public static final primaryevents.Events CONNECTIVITY_CHANGED = primaryevents.Events.CONNECTIVITY_CHANGED;
}
