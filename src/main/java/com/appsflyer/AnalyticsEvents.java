/*
 * Every call here becomes one debug or error line in the log under the AnalyticsEvents tag,
 * through LogUtil; nothing is sent or stored, and the Context arguments are taken but never read.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/** Analytics events: logged (no analytics SDK in this project). */
public class AnalyticsEvents {
    private static final String TAG = "AnalyticsEvents";

    public static void log(String message) {
        LogUtil.debug(TAG, message);
    }

    public static void onResume(Activity activity) {
        LogUtil.debug(TAG, "resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        LogUtil.debug(TAG, "pause " + activity.getClass().getName());
    }

    /**
     * Only the throwable's string form is logged, at error level; String.valueOf gives the text
     * null for a null throwable instead of throwing.
     */
    public static void reportError(Context context, Throwable throwable) {
        LogUtil.error(TAG, String.valueOf(throwable));
    }

    public static void logMessage(Context context, String message) {
        LogUtil.debug(TAG, message);
    }

    public static void logDebug(Context context, String message) {
        LogUtil.debug(TAG, message);
    }

    public static void trackEvent(Context context, String name, String value) {
        LogUtil.debug(TAG, name + " " + value);
    }

    /**
     * The map is printed through its own toString, so the order of its entries follows the map
     * type; a null map prints as null.
     */
    public static void trackEventWithParams(Context context, String name, Map<String, String> params) {
        LogUtil.debug(TAG, name + " " + params);
    }

    public static void trackEventWithCount(Context context, String name, Map<String, String> params, int count) {
        LogUtil.debug(TAG, name + " " + params + " " + count);
    }
}
