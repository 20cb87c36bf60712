package screen;

import android.app.Activity;

/**
 * Keeps the screen the user sees and the name the game gave it, for analytics.
 */
public class ScreenHelper {
    private static Activity screen;
    private static String screenName;

    public static void attach(Activity activity) {
        screen = activity;
    }

    public static void detach(Activity activity) {
        if (screen == activity) {
            screen = null;
        }
    }

    public static void setScreenName(String name) {
        screenName = name;
    }
}
