package com.appsflyer;

import android.util.Log;

import app.util.DebugFlag;

/** Log wrapper over android.util.Log. */
public class d_2 {

    /** Debug logging is on. */
    public static boolean a() {
        return DebugFlag.isEnabled();
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
