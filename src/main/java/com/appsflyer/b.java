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
public class b {
    /** The app is in the foreground (set by ActivityTracker). */
    public static boolean b;

    /** Milliseconds since the process started. */
    public static long a() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
    }

    public static Activity b() {
        return ActivityTracker.getInstance().getActivity();
    }

    /** The app is a debuggable build. */
    public static boolean d() {
        return AppInfo.isDebuggable(e());
    }

    public static Context e() {
        return AppContext.getContext();
    }

    public static Handler f() {
        return AppContext.getMainHandler();
    }
}
