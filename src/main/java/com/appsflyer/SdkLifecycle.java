package com.appsflyer;

import android.app.Activity;

import ads.listener.AdsConfig;

/** SDK start (which marks the ad SDK started, AdsConfig) and activity lifecycle: logged. */
public class SdkLifecycle {
    private static final String TAG = "SdkLifecycle";

    public static void init(String devKey, String appId, Object extras) {
        LogUtil.debug(TAG, "init " + appId);
        AdsConfig.getInstance().started = true;
    }

    public static void start(Activity activity) {
        LogUtil.debug(TAG, "start " + activity.getClass().getName());
        AdsConfig.getInstance().started = true;
    }

    public static void onResume(Activity activity) {
        LogUtil.debug(TAG, "resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        LogUtil.debug(TAG, "pause " + activity.getClass().getName());
    }

    /** The ad SDK starts for this activity (no ad SDK here beyond the stand-ins: logged). */
    public static void initAds(Activity activity) {
        LogUtil.debug(TAG, "ads " + activity.getClass().getName());
    }

    /** The ad-revenue JSON of one paid impression, for the revenue tracker. */
    public static void trackAdRevenue(String json) {
        revenue.RevenueTracker.getInstance().trackEvent(json);
    }
}
