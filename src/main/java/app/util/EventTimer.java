/*
 * Forwards logging and event tracking to AnalyticsEvents and keeps named start times so durations
 * can be reported. startTimer records the current time under a name; stopTimer later reads and
 * removes it, and reports the elapsed milliseconds as an event count when it fits the timeout.
 * Both lock the shared map.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.codec.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class EventTimer {
    /**
     * Shared across threads; each access is synchronized on the map itself.
     */
    private final static Map<String, Long> startTimes = new HashMap<>();

    public static void logError(Context context, Throwable throwable) {
        com.appsflyer.AnalyticsEvents.reportError(context, throwable);
    }

    /**
     * Starting a timer under a name already in use overwrites the earlier start time.
     */
    public static void startTimer(Context context, String timer) {
        synchronized (startTimes) {
            startTimes.put(timer, System.currentTimeMillis());
        }
    }

    public static void logMessage(Context context, String message) {
        com.appsflyer.AnalyticsEvents.logMessage(context, message);
    }

    public static void logDebug(Context context, String message) {
        com.appsflyer.AnalyticsEvents.logDebug(context, message);
    }

    public static void trackEvent(Context context, String name, String value) {
        com.appsflyer.AnalyticsEvents.trackEvent(context, name, value);
    }

    public static void trackEventWithParams(Context context, String name, Map<String, String> params) {
        com.appsflyer.AnalyticsEvents.trackEventWithParams(context, name, params);
    }

    public static void trackEventWithCount(Context context, String name, Map<String, String> params, int count) {
        com.appsflyer.AnalyticsEvents.trackEventWithCount(context, name, params, count);
    }

    public static void trackEventBounded(Context context, String name, Map<String, String> params, int count, int max) {
        // Both bounds are exclusive: with max 100, counts 1 to 99 are tracked, while 0 or 100 are
        // only logged as an error.
        if (count > 0 && count < max) {
            com.appsflyer.AnalyticsEvents.trackEventWithCount(context, name, params, count);
        } else {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + name + StringDecoder.decode(new byte[]{}, "") + count);
        }
    }

    public static long stopTimer(Context context, String timer) {
        // 2147483 seconds is Integer.MAX_VALUE milliseconds divided by 1000, so no realistic
        // duration hits this limit.
        return stopTimer(context, timer, 2147483);
    }

    public static long stopTimer(Context context, String timer, int timeout) {
        // Stays 0 when no timer with this name was started or an exception occurs.
        long elapsedTimeMillis = 0;
        try {
            synchronized (startTimes) {
                Long startTime = startTimes.get(timer);
                if (startTime != null) {
                    elapsedTimeMillis = (int) (System.currentTimeMillis() - startTime);
                    int elapsedTime = (int) elapsedTimeMillis;
                    // The timeout is in seconds while the elapsed time is in milliseconds: with
                    // timeout 5, 4999 ms gives 4 and is tracked, 5000 ms gives 5 and is not.
                    // Non-positive times are not tracked, yet the timer is removed and the elapsed
                    // value returned either way.
                    if (elapsedTime > 0 && elapsedTime / 1000 < timeout) {
                        trackEventWithCount(context, timer, null, elapsedTime);
                    }
                    startTimes.remove(timer);
                }
            }
        } catch (Exception e) {
        }
        return elapsedTimeMillis;
    }
}
