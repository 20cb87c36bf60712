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

import ads.listener.AbstractEventListener;
import ads.listener.ActivityTracker;
import ads.listener.ListenerRouter;
import app.analytics.AppContext;
import app.ads.AdController;
import app.config.ConfigCache;
import app.conversion.ConversionTracker;
import app.session.ReloginScheduler;
import app.util.LaunchOverlay;
import bridge.AdEventBridge;
import bridge.CocosScriptBridge;
import com.appsflyer.ad.ctrl.admob.AppOpenAdManager;
import com.appsflyer.ad.newbyear.icon.IconManager;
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
public class MYApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private Activity gameActivity;
    private VolumeObserver volume;

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // core: the one app context and the current activity
        AppContext.setContext(getApplicationContext());
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // analytics: the remote settings, once the context is set, with the game server's hosts from the app's setting
        com.appsflyer.ServerHosts.hosts = getResources().getStringArray(R.array.server_hosts);
        ConfigCache.getInstance().refresh();
        // analytics: event tracking and upload (the launcher's tracker start step); starts session tracking
        LauncherFacade.getInstance().initTracker(this);
        // app-open ad: its unit id from the remote-config map
        AppOpenAdManager.getInstance().initialize(this, ConfigCache.getInstance().getExtras());
        // security and leftovers: the analytics SDK, with the id and key of the remote config
        app.offers.TrackerManager.getInstance().init(this, ConfigCache.getInstance().getExtras());
        // ads: launch analytics and ad-revenue tracking
        app.ads.AnalyticsTracker.getInstance().onAppLaunch();
        revenue.RevenueTracker.getInstance().init();
        // launcher: start steps, lifecycle fan-out, connectivity changes, relogin
        LauncherFacade.getInstance().preInit(this);
        LauncherFacade.getInstance().markStarted();
        ContextCompat.registerReceiver(this, new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { LauncherFacade.getInstance().postConnectivity(); }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        ReloginScheduler.getInstance().start();
        // the game's activities: the per-activity hooks of every area
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {
        boolean game = a instanceof Cocos2dxActivity || a instanceof CocosActivity;
        ViewGroup content = a.findViewById(android.R.id.content);
        if (a instanceof Cocos2dxActivity) {
            // ads: the MAX ad unit ids, then the ads start
            ads2.BannerAdManager.getInstance().withAdUnitId("max-banner");
            ads2.RewardedAdManager.getInstance().withAdUnitId("max-rewarded");
            ads2.InterstitialAdLoader.getInstance().withAdUnitId("max-interstitial");
            AdController.getInstance().initialize(a, content);
        }
        if (game) {
            // bridge: the delegate is the bridge of the engine that runs; it also hears the ads and icons
            AbstractEventListener bridge = a instanceof Cocos2dxActivity ? new AdEventBridge() : new CocosScriptBridge();
            ListenerRouter.getInstance().setDelegate(bridge);
            AdController.getInstance().setBannerListener(bridge);
            AdController.getInstance().setInterstitialListener(bridge);
            AdController.getInstance().setRewardedListener(bridge);
            IconManager.getInstance().setCallback(bridge);
        }
        // launcher: lifecycle fan-out
        LauncherFacade.getInstance().onCreate(a, b);
        if (game) {
            // js utilities: the launch overlay over the game screen; the volume observer lives with it
            LaunchOverlay.getInstance().attachTo(a, content);
            if (volume != null) volume.stopObserving();
            gameActivity = a;
            volume = new VolumeObserver(new Handler(Looper.getMainLooper()), a, new VolumeProvider().createNormalizer(),
                    v -> Logger.log("Volume", String.valueOf(v)));
            volume.startObserving();
        }
        // billing: purchase reporting with the game activity
        if (a instanceof Cocos2dxActivity) ConversionTracker.getInstance().init(a);
    }

    @Override
    public void onActivityStarted(Activity a) {
        LauncherFacade.getInstance().onStart(a);
    }

    @Override
    public void onActivityResumed(Activity a) {
        LauncherFacade.getInstance().onResume(a);
        if (!(a instanceof Cocos2dxActivity)) return;
        // billing: each resume reloads the saved reports, purges the expired items and fetches the
        // purchase settings (nothing else posts SESSION and CLEANUP)
        ConversionTracker.getInstance().restoreOnResume(a);
        EventDispatcher.getInstance().post(EventKind.SESSION, null);
        EventDispatcher.getInstance().post(EventKind.CLEANUP, SessionManager.State.READY);
    }

    @Override
    public void onActivityPaused(Activity a) {
        LauncherFacade.getInstance().onPause(a);
        if (a instanceof Cocos2dxActivity) ConversionTracker.getInstance().saveOnPause(a);
    }

    @Override
    public void onActivityStopped(Activity a) {}

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {}

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == gameActivity) { volume.stopObserving(); volume = null; gameActivity = null; }
    }
}
