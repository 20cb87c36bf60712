/*
 * Wraps a MAX interstitial so the caller's listener and revenue listener receive its callbacks,
 * while display, hide, click and paid-revenue events are also reported to AdRevenueTracker. Both
 * internal listeners are installed once in the constructor and forward through the adListener and
 * revenueListener fields, so a delegate set later takes effect from the next callback. The usual
 * sequence is load, then show once isReady returns true or onAdLoaded has fired; this wrapper does
 * not check readiness before showing.
 */
package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import vc.StringDecoder;

public class InterstitialAd2 {

    private MaxInterstitialAd interstitialAd;
    private MaxAdListener adListener;
    private MaxAdRevenueListener revenueListener;

    public InterstitialAd2(String adUnitId, Activity activity) {
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // Each forwarder null-checks the delegate, so events before setAdListener reach only the
        // tracker. Load and display failures are forwarded but never logged.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdLoaded(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdDisplayed(ad);
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            // Unlike the banner wrapper, hides are logged here as well as displays and clicks.
            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdHidden(ad);
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdClicked(ad);
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null)
                    adListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null)
                    adListener.onAdDisplayFailed(ad, error);
            }
        });

        // The delegate is called before the paid event is logged, so a throwing delegate skips the
        // log.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null)
                    revenueListener.onAdRevenuePaid(ad);
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    /**
     * The placement string is passed unchanged to showAd; show() below uses the overload without a
     * placement.
     */
    public void showWithPlacement(String placement) {
        interstitialAd.showAd(placement);
    }

    public void show() {
        interstitialAd.showAd();
    }

    public void load() {
        interstitialAd.loadAd();
    }

    public boolean isReady() {
        return interstitialAd.isReady();
    }

    public void setAdListener(MaxAdListener listener) {
        this.adListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }
}
