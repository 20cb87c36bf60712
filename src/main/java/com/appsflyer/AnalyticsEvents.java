package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/** Analytics events: logged (no analytics SDK in this project). */
public class AnalyticsEvents {
    private static final String TAG = "AnalyticsEvents";

    public static void a(String message) {
        LogUtil.debug(TAG, message);
    }

    public static void a(Activity activity) {
        LogUtil.debug(TAG, "resume " + activity.getClass().getName());
    }

    public static void b(Activity activity) {
        LogUtil.debug(TAG, "pause " + activity.getClass().getName());
    }

    public static void a(Context context, Throwable throwable) {
        LogUtil.error(TAG, String.valueOf(throwable));
    }

    public static void a(Context context, String message) {
        LogUtil.debug(TAG, message);
    }

    public static void b(Context context, String message) {
        LogUtil.debug(TAG, message);
    }

    public static void a(Context context, String name, String value) {
        LogUtil.debug(TAG, name + " " + value);
    }

    public static void a(Context context, String name, Map<String, String> params) {
        LogUtil.debug(TAG, name + " " + params);
    }

    public static void a(Context context, String name, Map<String, String> params, int count) {
        LogUtil.debug(TAG, name + " " + params + " " + count);
    }
}
