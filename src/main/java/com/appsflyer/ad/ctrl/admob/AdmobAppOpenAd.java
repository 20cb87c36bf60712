/*
 * Loads and shows an AdMob app-open ad each time the process comes back to the foreground. The
 * constructor registers the object for per-activity callbacks and as a process lifecycle observer.
 * The activity callbacks keep currentActivity on the latest started or resumed activity. The
 * ON_START event calls showAdIfAvailable, which shows the cached ad on that activity if one is
 * ready and otherwise calls fetchAd to load one for a later start. After the ad is dismissed or
 * fails to show, the cache is cleared and a new load begins, and showing or clicking the ad is
 * reported to AppTracker as a purchase event carrying the unit id.
 */
package com.appsflyer.ad.ctrl.admob;

import app.analytics.AppTracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import util.StringDecoder;

public class AdmobAppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Ad unit used by fetchAd; set by the constructor and updateUnitId, and blanked by recycle so
     * later fetchAd calls return early.
     */
    private String AD_UNIT_ID = "";
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private Activity currentActivity;
    /**
     * Static, so every instance in the process shares it; set once an ad is on screen and cleared
     * when it is dismissed.
     */
    private static boolean isShowingAd;

    private final Application myApplication;

    /**
     * Both registrations happen here, so the object tracks activities and foreground events as
     * soon as it is built; recycle removes both.
     */
    public AdmobAppOpenAd(Application context, String adUnitID) {
        this.appOpenAd = null;

        this.AD_UNIT_ID = adUnitID;

        this.myApplication = context;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Last successfully loaded ad; null means none is ready, and it is cleared after dismissal or
     * a show failure.
     */
    private AppOpenAd appOpenAd = null;


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Passes all ten fields to AppTracker.trackPurchaseDetailed; the callers below put AD_UNIT_ID
     * third and tenth and 0 as the value.
     */
    private void logAd(String sub1, String sub2, String sub3, String sub4, String sub5, double value,
                       String currency, String transactionId, String orderId, String facebookId) {

        AppTracker.trackPurchaseDetailed(sub1, sub2, sub3, sub4, sub5, value,
                currency, transactionId, orderId, facebookId);
    }

    public void fetchAd() {
        if (myApplication == null) return;

        // Skips loading when no unit id is set, as after recycle, or when it matches what
        // StringDecoder returns for its fixed input.
        if (TextUtils.isEmpty(AD_UNIT_ID) || TextUtils.equals(AD_UNIT_ID, StringDecoder.decode(new byte[]{}, ""))) return;

        // isAdAvailable also needs a tracked activity, so with an ad cached but no activity this
        // check fails and a new load replaces the cached ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                setLoadedAd(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = getAdRequest();
        // Loading is asynchronous: a loaded ad reaches setLoadedAd through loadCallback, and a
        // failed load leaves appOpenAd as it was.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }

    private void setLoadedAd(AppOpenAd ad) {
        appOpenAd = ad;
    }

    /**
     * Example: an ad is loaded but the tracked activity was destroyed, so this returns false
     * because show needs an activity.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && currentActivity != null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the tracked one, so a newer
        // activity that started earlier stays tracked.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        StringDecoder.decode(new byte[]{}, "");
    }

    public void onAppForegrounded() {
        StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Runs when the process moves to the foreground; it and onAppBackgrounded are the only methods
     * the lifecycle adapter calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Afterwards the instance ignores activity and foreground events, and fetchAd returns early on
     * the blank id; errors from removing the observer are swallowed.
     */
    public void recycle() {
        AD_UNIT_ID = "";

        if (myApplication != null) {
            myApplication.unregisterActivityLifecycleCallbacks(this);
            try {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            }catch (Exception e){

            }
        }
    }

    public void showAdIfAvailable() {
        try {
            // While another ad is on screen or none is ready, a load starts instead, and the
            // loaded ad is shown at a later foreground event.
            if (isShowingAd || !isAdAvailable()) {
                StringDecoder.decode(new byte[]{}, "");
                fetchAd();
                return;
            }

            StringDecoder.decode(new byte[]{}, "");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            // The cache must be cleared before fetchAd, because fetchAd returns
                            // early while isAdAvailable is true.
                            appOpenAd = null;
                            AdmobAppOpenAd.isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdImpression() {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");
                            // Set only once the ad is on screen, so an ON_START during display
                            // goes to fetchAd, which finds the ad still cached and returns.
                            isShowingAd = true;

                            logAd(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""),
                                    AD_UNIT_ID,
                                    StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""),
                                    0,
                                    "",
                                    "",
                                    StringDecoder.decode(new byte[]{}, ""),
                                    AD_UNIT_ID);
                        }

                        @Override
                        public void onAdClicked() {
                            StringDecoder.decode(new byte[]{}, "");
                            StringDecoder.decode(new byte[]{}, "");


                            logAd(StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""),
                                    AD_UNIT_ID,
                                    StringDecoder.decode(new byte[]{}, ""),
                                    StringDecoder.decode(new byte[]{}, ""),
                                    0,
                                    "",
                                    "",
                                    StringDecoder.decode(new byte[]{}, ""),
                                    AD_UNIT_ID);
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Any exception during setup or show is caught and dropped, and the cached ad stays
            // for the next attempt.
            appOpenAd.show(currentActivity);
        }catch (Exception e){

        }
    }

    /**
     * Only stores the id: an ad already cached under the old id is still shown, and the new id is
     * first used when fetchAd actually loads.
     */
    public void updateUnitId(String newUnitId){
        if (TextUtils.isEmpty(newUnitId)){
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        if (TextUtils.equals(newUnitId, AD_UNIT_ID)){
            StringDecoder.decode(new byte[]{}, "");
            return;
        }

        AD_UNIT_ID = newUnitId;

        StringDecoder.decode(new byte[]{}, "");
    }
}
