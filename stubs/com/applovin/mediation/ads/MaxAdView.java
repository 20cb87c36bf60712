// Stand-in for the AppLovin MAX mediation SDK: a banner view. A load answers on the main looper with a loaded ad,
// which counts as displayed (with its revenue paid) when the view is attached to a parent; a destroyed view tells nothing more.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void startAutoRefresh() {
        Log.i("MaxStandIn", "banner auto-refresh on " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.i("MaxStandIn", "banner auto-refresh off " + adUnitId);
    }

    public void destroy() {
        Log.i("MaxStandIn", "banner destroyed " + adUnitId);
        listener = null;
        revenueListener = null;
    }

    public void loadAd() {
        Log.i("MaxStandIn", "load banner " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInAd ad = new StandInAd(adUnitId, MaxAdFormat.BANNER);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (getParent() != null) {
                    if (listener != null) {
                        listener.onAdDisplayed(ad);
                    }
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                }
            }
        });
    }
}
