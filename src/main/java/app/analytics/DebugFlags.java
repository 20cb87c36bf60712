package app.analytics;

/**
 * Debug switch of the analytics payloads (set by {@link AppTracker#setDebugMode}).
 */
public class DebugFlags {
    public static boolean enabled;
}
