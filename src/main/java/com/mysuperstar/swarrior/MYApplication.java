package com.mysuperstar.swarrior;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import ads.listener.ActivityTracker;
import ads.listener.ListenerRouter;
import app.analytics.AppContext;
import app.analytics.AppTracker;
import app.config.ConfigCache;
import app.conversion.ConversionTracker;
import app.session.ReloginScheduler;
import app.util.LaunchOverlay;
import bridge.AdEventBridge;
import bridge.CocosScriptBridge;
import com.appsflyer.ad.ctrl.admob.AppOpenAdManager;
import com.cocos.lib.CocosActivity;
import events.EventDispatcher;
import events.EventKind;
import launcher.LauncherFacade;
import org.cocos2dx.lib.Cocos2dxActivity;
import session.SessionManager;
import util.Logger;
import volume.VolumeObserver;
import volume.VolumeProvider;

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
        // security and leftovers (issue 11): the analytics SDK, with the id and key of the remote config
        app.offers.TrackerManager.getInstance().init(this, ConfigCache.getInstance().getExtras());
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
        // bridge (issue 7): the ListenerRouter delegate is the bridge of the engine activity that is created
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof Cocos2dxActivity) ListenerRouter.getInstance().setDelegate(new AdEventBridge());
                else if (a instanceof CocosActivity) ListenerRouter.getInstance().setDelegate(new CocosScriptBridge());
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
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
        // js utilities (issue 10): the launch overlay over the game screen; the volume observer lives with it
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private Activity game;
            private VolumeObserver volume;
            public void onActivityCreated(Activity a, Bundle b) {
                if (!(a instanceof Cocos2dxActivity) && !(a instanceof CocosActivity)) return;
                LaunchOverlay.getInstance().attachTo(a, (ViewGroup) a.findViewById(android.R.id.content));
                if (volume != null) volume.stopObserving();
                game = a;
                volume = new VolumeObserver(new Handler(Looper.getMainLooper()), a, new VolumeProvider().createObserver(),
                        v -> Logger.log("Volume", String.valueOf(v)));
                volume.startObserving();
            }
            public void onActivityDestroyed(Activity a) {
                if (a == game) { volume.stopObserving(); volume = null; game = null; }
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        // billing (issue 9): purchase reporting with the game activity; each resume reloads the saved reports,
        // purges the expired items and fetches the purchase settings (nothing else posts SESSION and CLEANUP)
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                if (a instanceof Cocos2dxActivity) ConversionTracker.getInstance().init(a);
            }
            public void onActivityResumed(Activity a) {
                if (!(a instanceof Cocos2dxActivity)) return;
                ConversionTracker.getInstance().restoreOnResume(a);
                EventDispatcher.getInstance().post(EventKind.SESSION, null);
                EventDispatcher.getInstance().post(EventKind.CLEANUP, SessionManager.State.READY);
            }
            public void onActivityPaused(Activity a) {
                if (a instanceof Cocos2dxActivity) ConversionTracker.getInstance().saveOnPause(a);
            }
            public void onActivityStarted(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }
}
