package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;

import ads.listener.ActivityTracker;
import app.analytics.AppContext;
import app.util.AppInfo;

/** The app's context, main handler and current activity (handed on to AppContext and ActivityTracker). */
public class AppState {
    /** The app is in the foreground (set by ActivityTracker). */
    public static boolean foreground;

    /** Milliseconds since the process started. */
    public static long getUptimeMillis() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    public static Activity getActivity() {
        return ActivityTracker.getInstance().getActivity();
    }

    /** The app is a debuggable build. */
    public static boolean isDebuggable() {
        return AppInfo.isDebuggable(getContext());
    }

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Handler getMainHandler() {
        return AppContext.getMainHandler();
    }
}
