package com.mysuperstar.swarrior;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import ads.listener.ActivityTracker;
import app.analytics.AppContext;
import app.analytics.AppTracker;
import app.config.ConfigCache;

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
        // ads (issue 6): launch analytics and ad-revenue tracking
        app.ads.AnalyticsTracker.getInstance().onAppLaunch();
        revenue.RevenueTracker.getInstance().init();
        // ads (issue 6): the MAX ad unit ids and the ads start when the game activity is created
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (!(a instanceof org.cocos2dx.lib.Cocos2dxActivity)) return;
                ads2.BannerAdManager.getInstance().withAdUnitId("max-banner");
                ads2.RewardedAdManager.getInstance().withAdUnitId("max-rewarded");
                ads2.InterstitialAdLoader.getInstance().withAdUnitId("max-interstitial");
                app.ads.AdController.getInstance().initialize(a, (ViewGroup) a.findViewById(android.R.id.content));
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        // bridge (issue 7): choose the ListenerRouter delegate by engine activity once ListenerRouter compiles
    }
}
