package com.appsflyer;

import android.app.Activity;

import ads.listener.AdsConfig;

/** SDK start (which marks the ad SDK started, AdsConfig) and activity lifecycle: logged. */
public class k_2 {
    private static final String TAG = "k_2";

    public static void a(String devKey, String appId, Object extras) {
        d_2.d(TAG, "init " + appId);
        AdsConfig.getInstance().started = true;
    }

    public static void a(Activity activity) {
        d_2.d(TAG, "start " + activity.getClass().getName());
        AdsConfig.getInstance().started = true;
    }

    public static void b(Activity activity) {
        d_2.d(TAG, "resume " + activity.getClass().getName());
    }

    public static void c(Activity activity) {
        d_2.d(TAG, "pause " + activity.getClass().getName());
    }

    /** The ad SDK starts for this activity (no ad SDK here beyond the stand-ins: logged). */
    public static void d(Activity activity) {
        d_2.d(TAG, "ads " + activity.getClass().getName());
    }

    /** The ad-revenue JSON of one paid impression, for the revenue tracker. */
    public static void a(String json) {
        revenue.RevenueTracker.getInstance().trackEvent(json);
    }
}
