package com.mysuperstar.swarrior;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import ads.listener.ActivityTracker;
import app.analytics.AppContext;
import app.analytics.AppTracker;
import app.config.ConfigCache;
import app.session.ReloginScheduler;
import launcher.LauncherFacade;

/** The game's Application: the program's start. */
public class MYApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // core: the one app context and the current activity
        AppContext.setContext(appContext);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // analytics: the remote settings, once the context is set
        ConfigCache.getInstance().refresh();
        // analytics: event tracking and upload; starts session tracking
        AppTracker.init(this);
        // bridge (issue 7): choose the ListenerRouter delegate by engine activity once ListenerRouter compiles
        // launcher (issue 5): start steps, lifecycle fan-out, connectivity changes, relogin
        LauncherFacade.getInstance().preInit(this);
        LauncherFacade.getInstance().markStarted();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { LauncherFacade.getInstance().onCreate(a, b); }
            public void onActivityStarted(Activity a) { LauncherFacade.getInstance().onStart(a); }
            public void onActivityResumed(Activity a) { LauncherFacade.getInstance().onResume(a); }
            public void onActivityPaused(Activity a) { LauncherFacade.getInstance().onPause(a); }
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        ContextCompat.registerReceiver(this, new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { LauncherFacade.getInstance().postConnectivity(); }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        ReloginScheduler.getInstance().start();
    }
}
