/*
 * Static shortcuts to AppContext's context and main-thread handler and to ActivityTracker's
 * current activity. The context is null before setContext runs, and the activity is null when none
 * is tracked.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import ads.listener.ActivityTracker;
import app.analytics.AppContext;

public class AppRuntime {

    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Handler getHandler() {
        return AppContext.getMainHandler();
    }

    public static Activity getActivity() {
        return ActivityTracker.getInstance().getActivity();
    }
}
