// Stand-in for the AppLovin MAX mediation SDK: what its interstitial and rewarded ads share. A load answers on the
// main looper with a loaded ad; a show fires displayed, revenue paid, (reward,) hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {

    static final MaxError NOT_READY = new MaxError() {
        @Override
        public String getMessage() {
            return "No ad loaded";
        }

        @Override
        public String getAdLoadFailureInfo() {
            return "";
        }
    };

    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInAd loaded;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * A load in this stub always succeeds on the next main-looper turn and never calls
     * onAdLoadFailed, unlike the MAX SDK, whose loads can fail.
     */
    public void loadAd() {
        Log.i("MaxStandIn", "load " + format.getDisplayName() + " " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = new StandInAd(adUnitId, format);
                if (listener != null) {
                    listener.onAdLoaded(loaded);
                }
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(final String placement) {
        final StandInAd ad = loaded;
        loaded = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onAdDisplayFailed(new StandInAd(adUnitId, format), NOT_READY);
                    return;
                }
                ad.placement = placement;
                listener.onAdDisplayed(ad);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onShown(ad);
                // In this stub, hidden fires right after display; in the MAX SDK it comes when the
                // user closes the ad.
                listener.onAdHidden(ad);
            }
        });
    }

    /** What a kind of ad adds between displayed and hidden. */
    void onShown(MaxAd ad) {
    }
}
