package util;

import app.util.EventTimer;

import com.mysuperstar.swarrior.MYApplication;

import java.util.HashMap;
import java.util.Map;

/** The JS events, handed to the project's event timer. */
public class EventTracker {

    public static void onEvent(String event, Map<String, Object> map) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        EventTimer.trackEventWithParams(MYApplication.getAppContext(), event, params);
    }

    public static void onEvent(String event, String value) {
        EventTimer.trackEvent(MYApplication.getAppContext(), event, value);
    }
}
