package ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.HashMap;
import java.util.Map;

import util.StringDecoder;

public class RewardedAdManager {
    private static final Map<String, RewardedAdManager> instances = new HashMap<>();
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAdListener rewardedListener;
    private MaxAdRevenueListener revenueListener;

    // Private constructor; instances are cached per ad unit ID by getInstance
    private RewardedAdManager(String adUnitId, Activity activity) {
        // Initialize the MaxRewardedAd instance with the provided ad unit ID and activity
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);

        // Set up the ad listener to handle ad events
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoStarted(ad);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoadFailed(adUnitId, error);
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (rewardedListener != null) {
                    rewardedListener.onUserRewarded(ad, reward);
                }
                AdRevenueTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoCompleted(ad);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayFailed(ad, error);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(ad);
                }
                AdRevenueTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(ad);
                }
                AdRevenueTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(ad);
                }
                AdRevenueTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });

        // Set the revenue listener to track ad revenue
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                AdRevenueTracker.logAdEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    // Show the ad
    public void showAd() {
        rewardedAd.showAd();
    }

    /**
     * Get an instance of RewardedAdManager for a specific ad unit ID.
     * @param adUnitId The ad unit ID for the rewarded ad.
     * @param activity The activity context.
     * @return The RewardedAdManager instance.
     */
    public static RewardedAdManager getInstance(String adUnitId, Activity activity) {
        // Check if an instance for the given ad unit ID already exists
        RewardedAdManager instance = instances.get(adUnitId);
        if (instance != null) {
            return instance;
        }

        // Create and store a new instance
        instance = new RewardedAdManager(adUnitId, activity);
        instances.put(adUnitId, instance);
        return instance;
    }

    // Load the ad
    public void loadAd() {
        rewardedAd.loadAd();
    }

    /**
     * Set the rewarded ad listener.
     * @param listener The MaxRewardedAdListener to set.
     */
    public void setRewardedListener(MaxRewardedAdListener listener) {
        this.rewardedListener = listener;
    }

    /**
     * Set the revenue listener.
     * @param listener The MaxAdRevenueListener to set.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    // Check if the ad is ready to be shown
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    public void showAdWithPlacement(String placement) {
        rewardedAd.showAd(placement);
    }
}
