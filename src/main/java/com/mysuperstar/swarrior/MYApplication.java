package com.mysuperstar.swarrior;

import android.app.Application;
import android.content.Context;

import ads.listener.ActivityTracker;
import app.analytics.AppContext;
import app.analytics.AppTracker;
import app.config.ConfigCache;
import com.appsflyer.ad.ctrl.admob.AppOpenAdManager;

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
        // app-open ad (issue 8): its unit id from the remote-config map
        AppOpenAdManager.getInstance().initialize(this, ConfigCache.getInstance().getExtras());
        // bridge (issue 7): choose the ListenerRouter delegate by engine activity once ListenerRouter compiles
    }
}
