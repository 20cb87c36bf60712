/*
 * Forwards JS events to EventTimer with the application context; map values pass through
 * tracking.EventTracker.toStrings, so a null value arrives as "null".
 */
package util;

import app.util.EventTimer;

import com.mysuperstar.swarrior.MYApplication;

import java.util.Map;

/** The JS events, handed to the project's event timer. */
public class EventTracker {

    public static void onEvent(String event, Map<String, Object> map) {
        EventTimer.trackEventWithParams(MYApplication.getAppContext(), event, tracking.EventTracker.toStrings(map));
    }

    public static void onEvent(String event, String value) {
        EventTimer.trackEvent(MYApplication.getAppContext(), event, value);
    }
}
