/*
 * A single shared loader is configured by chained calls: withAdUnitId and withCallback must come
 * before withActivity, which builds the ad and starts the first load. Every listener event is
 * reported with currentPlacement, which show sets just before displaying. Failed loads and failed
 * displays retry on the main handler with a growing delay, and a closed ad reloads at once so the
 * next one is ready.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads.InterstitialAd2;
import app.AppRuntime;

/**
 * Loads and shows the MAX interstitial (ads.InterstitialAd2): the interstitial twin of
 * RewardedAdManager. Its events go to the AdCallback with the placement being shown.
 */
public class InterstitialAdLoader {
    private static final InterstitialAdLoader instance = new InterstitialAdLoader();
    private static final String tag = "InterstitialAdLoader";

    private InterstitialAd2 interstitialAd;
    private String adUnitId = "";
    private int retryCount = 0;
    /**
     * Static and shared; before any show it is empty, so load events carry an empty placement.
     */
    public static String currentPlacement = "";
    private AdCallback listener = null;

    private InterstitialAdLoader() {
    }

    public static InterstitialAdLoader getInstance() {
        return instance;
    }

    public InterstitialAdLoader withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public InterstitialAdLoader withCallback(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdLoader withActivity(Activity activity) {
        // Without an id or a usable activity no ad is built, isReady stays false and show does
        // nothing.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(tag, "no ad unit id");
            return this;
        }
        if (activity == null || activity.isFinishing()) {
            Log.e(tag, "no activity");
            return this;
        }
        interstitialAd = new InterstitialAd2(adUnitId, activity);
        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A success resets the backoff, so the next failure waits one second again.
                retryCount = 0;
                if (listener != null) {
                    listener.onAdLoaded(currentPlacement);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(tag, "load failed: " + maxError.getMessage());
                if (listener != null) {
                    listener.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdDisplayed(currentPlacement);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdHidden(currentPlacement);
                }
                // Loading again after the ad closes keeps one ready for the next show.
                interstitialAd.load();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Display failures are not passed to the callback; they are only retried.
                scheduleRetry();
            }
        });
        interstitialAd.load();
        return this;
    }

    /**
     * False until withActivity has built the ad.
     */
    public boolean isReady(String placement) {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public void show(String placement) {
        if (isReady(placement)) {
            // Recorded before showing, so the display, click and hide events report this
            // placement.
            currentPlacement = placement;
            interstitialAd.showWithPlacement(placement);
        }
    }

    public void showAd(String placement) {
        show(placement);
    }

    // exponential backoff, capped at 2^9 seconds, as RewardedAdManager
    private void scheduleRetry() {
        // The delay is 2^retryCount seconds, so retries wait 1, 2, 4 and so on up to 512 seconds.
        // After the tenth retry the count reaches 10 and is clamped back to 9, so every later
        // retry waits 512 seconds until a load succeeds.
        if (retryCount > 9) {
            retryCount = 9;
        }
        AppRuntime.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The retry reloads whichever ad withActivity built last.
                interstitialAd.load();
            }
        }, (long) Math.pow(2, retryCount) * 1000);
        retryCount++;
    }
}
