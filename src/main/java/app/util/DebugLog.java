/*
 * Thin wrappers over android.util.Log levels. write logs at verbose level.
 */
package app.util;

import android.util.Log;

public class DebugLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void write(String tag, String msg) {
        Log.v(tag, msg);
    }
}
