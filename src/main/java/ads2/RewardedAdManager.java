/*
 * Keeps one AppLovin MAX rewarded ad behind a single shared manager and retries failed loads with
 * growing delays. loadAdInternal obtains the ad object for the current unit ID and activity,
 * installs a listener that forwards events to an optional AdCallback, and starts a load. Failures
 * post a delayed reload whose delay doubles each time. A successful load, display or close resets
 * the count, and a close also reloads at once.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.AppRuntime;
import Strings.StringDecoder;

public class RewardedAdManager {
    private static final RewardedAdManager instance = new RewardedAdManager();
    private static String tag = StringDecoder.decode(new byte[]{}, "");

    private ads.RewardedAdManager rewardedAd;

    private String adUnitId = "";

    private int retryCount = 0;
    /**
     * Set by showAd just before display and passed to every callback, load callbacks included, so
     * it holds the last shown placement and starts empty.
     */
    public static String currentPlacement = "";
    /**
     * Set on display and cleared on hide; a non-zero value means an ad is treated as still open.
     */
    private long lastShownTime = 0;

    private AdCallback listener = null;

    private RewardedAdManager() {

    }

    public static RewardedAdManager getInstance() {
        return instance;
    }

    public boolean isReady(String placement) {
        if (rewardedAd == null) {
            return false;
        }
        if (rewardedAd.isReady()) {
            return true;
        }
        // reload when a shown ad has not been closed within 45 seconds
        if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
            // Example: an ad shown at 10000 ms and checked at 56000 ms gives 46000 > 45000. The
            // stamp is cleared first, so later checks skip this reload until the next display.
            lastShownTime = 0;
            rewardedAd.loadAd();
        }
        return false;
    }

    public void showAd(String placement) {
        if (isReady(placement)) {
            currentPlacement = placement;
            rewardedAd.showAdWithPlacement(placement);
        }
    }

    public RewardedAdManager loadAd(Activity activity) {
        loadAdInternal(activity);
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        // Unlike the banner manager, the load starts at once on the calling thread, using the
        // activity that AppRuntime reports.
        loadAdInternal(AppRuntime.getActivity());
        return this;
    }

    public RewardedAdManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    private void resetRetry() {
        retryCount = 0;
    }

    // exponential backoff, capped at 2^9 seconds
    private void scheduleRetry() {
        if (retryCount > 9) {
            retryCount = 9;
        }
        // Example: counts 0, 1 and 2 give 1000, 2000 and 4000 ms. From the tenth failure the count
        // is clamped to 9, so the delay stays at 512000 ms.
        int delay = (int) Math.pow(2, retryCount) * 1000;
        AppRuntime.getHandler().postDelayed(retryRunnable, delay);
        retryCount++;
    }

    /**
     * One shared runnable reloads whichever ad object is current when it fires.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    /**
     * Each call replaces the ad object and its listener; any exception is caught and printed, so
     * callers never see a failure.
     */
    private void loadAdInternal(Activity activity) {
        try {
            // Same guards as the banner: a non-empty ID that differs from a decoded constant, and
            // a live activity.
            if (TextUtils.isEmpty(adUnitId)) {
                Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
                Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            rewardedAd = ads.RewardedAdManager.getInstance(adUnitId, activity);
            rewardedAd.setRewardedListener(new MaxRewardedAdListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                    if (listener != null) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    // A failed display also enters the backoff and reloads after the current
                    // delay.
                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    // The display time feeds the 45-second check in isReady.
                    lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onAdDisplayed(currentPlacement);
                    }
                    resetRetry();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Clearing the stamp ends that check; the immediate reload prepares the next
                    // ad without waiting for a retry delay.
                    lastShownTime = 0;
                    if (listener != null) {
                        listener.onAdHidden(currentPlacement);
                    }
                    resetRetry();
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getMessage());
                    if (listener != null) {
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    scheduleRetry();
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    if (listener != null) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    resetRetry();
                }

                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    if (listener != null) {
                        listener.onAdRewarded(currentPlacement);
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {

                }
            });
            rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
