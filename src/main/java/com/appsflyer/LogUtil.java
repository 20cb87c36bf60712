/*
 * Static wrappers over android.util.Log at the info, error and debug levels; isDebugEnabled reads
 * DebugFlag, but none of the three writers check it.
 */
package com.appsflyer;

import android.util.Log;

import app.util.DebugFlag;

/** Log wrapper over android.util.Log. */
public class LogUtil {

    /** Debug logging is on. */
    public static boolean isDebugEnabled() {
        return DebugFlag.isEnabled();
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
