/*
 * Static helpers that reach the application, the debug checks and the analytics logger through
 * AppContext, AppInfo and DebugFlag.
 */
package ads2;

import android.app.Application;
import android.content.Context;

import app.analytics.AppContext;
import app.util.AppInfo;
import app.util.DebugFlag;

public class AppContextHelper {

    public static Application getApplication() {
        // AppContext.setContext must have run first; otherwise getContext is null and this call
        // throws NullPointerException.
        return (Application) AppContext.getContext().getApplicationContext();
    }

    public static boolean isAppDebuggable(Context context) {
        return AppInfo.isDebuggable(context);
    }

    public static boolean isDebugEnabled() {
        return DebugFlag.isEnabled();
    }

    /** The app-events logger of AnalyticsTracker; its logEvent(String, Bundle) is Firebase's (stand-in). */
    public static com.google.firebase.analytics.FirebaseAnalytics getAppEventsLogger() {
        return com.google.firebase.analytics.FirebaseAnalytics.getInstance(getApplication());
    }
}
