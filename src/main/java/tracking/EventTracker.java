package tracking;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.AppTracker;
import app.util.EventTimer;

/**
 * Analytics entry point: hands each call on to the project's own trackers
 * ({@link AppTracker} for init and JSON events, {@link EventTimer} for the rest).
 */
public class EventTracker {

    public static void init(Application application) {
        AppTracker.init(application);
    }

    public static void init(Application application, String appKey) {
        AppTracker.initSdk(application, appKey);
    }

    public static void track(String eventName, JSONObject data) {
        AppTracker.trackEventJson(eventName, data);
    }

    public static void logEvent(Context context, String eventName) {
        EventTimer.trackEventWithParams(context, eventName, null);
    }

    public static void logEventWithValue(Context context, String eventName, String value) {
        EventTimer.trackEvent(context, eventName, value);
    }

    public static void logEventWithDuration(Context context, String eventName, HashMap<String, Object> params, int duration) {
        EventTimer.trackEventWithCount(context, eventName, toStrings(params), duration);
    }

    /** Each value of the map as its string. */
    public static Map<String, String> toStrings(Map<String, Object> params) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            values.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return values;
    }

    public static void logMessage(Context context, String message) {
        EventTimer.logMessage(context, message);
    }
}
