package app.analytics;

/**
 * The tracker key and the flag that picks the older upload protocol ({@link EngineImpl}) over {@link EventQueue2}.
 */
public class ReportConfig {
    private static String userId;
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
