package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/** Analytics events: logged (no analytics SDK in this project). */
public class a_2 {
    private static final String TAG = "a_2";

    public static void a(String message) {
        d_2.d(TAG, message);
    }

    public static void a(Activity activity) {
        d_2.d(TAG, "resume " + activity.getClass().getName());
    }

    public static void b(Activity activity) {
        d_2.d(TAG, "pause " + activity.getClass().getName());
    }

    public static void a(Context context, Throwable throwable) {
        d_2.b(TAG, String.valueOf(throwable));
    }

    public static void a(Context context, String message) {
        d_2.d(TAG, message);
    }

    public static void b(Context context, String message) {
        d_2.d(TAG, message);
    }

    public static void a(Context context, String name, String value) {
        d_2.d(TAG, name + " " + value);
    }

    public static void a(Context context, String name, Map<String, String> params) {
        d_2.d(TAG, name + " " + params);
    }

    public static void a(Context context, String name, Map<String, String> params, int count) {
        d_2.d(TAG, name + " " + params + " " + count);
    }
}
