// Stand-in for a closed "misc" mediation SDK (not available here). Once it is given a priority list for a kind of ad,
// it has an ad of that kind, served by the first network on the list. A show answers on the main looper through the
// listener, in the project's own callback meanings: video displayed (onAdFailed), rewarded (onAdLoaded), closed
// (onAdClosed); interstitial displayed (onAdLoaded), closed (onRewarded).
package com.appsflyer.ad.mediation.misc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppState;

import org.json.JSONArray;

import mediation.InterstitialAdapter;
import mediation.InterstitialListener;
import mediation.RewardedAdapter;
import mediation.RewardedListener;

public class MediationMiscSdk {

    private static final String TAG = "MiscMediationStandIn";

    private static JSONArray videoPriority;
    private static JSONArray interstitialPriority;
    private static InterstitialListener videoListener;
    private static RewardedListener interstitialListener;

    public static void setIconAdConfig(JSONArray config) {
        Log.i(TAG, "icon config " + config);
    }

    public static void setSdkPriority(JSONArray priority) {
        videoPriority = priority;
    }

    public static void setAdsInterstitialPriority(JSONArray priority) {
        interstitialPriority = priority;
    }

    public static void setMiscVideoAdListener(InterstitialListener listener) {
        videoListener = listener;
    }

    public static void setMiscInterstitialAdListener(RewardedListener listener) {
        interstitialListener = listener;
    }

    public static boolean hasRewardedVideoAd(String adUnit) {
        return videoPriority != null && videoPriority.length() > 0;
    }

    public static boolean hasInterstitialAd(String adUnit) {
        return interstitialPriority != null && interstitialPriority.length() > 0;
    }

    public static void showRewardedVideoAd(String adUnit) {
        final InterstitialListener listener = videoListener;
        if (!hasRewardedVideoAd(adUnit) || listener == null) {
            return;
        }
        final Video ad = new Video(videoPriority.optString(0));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(ad);
                listener.onAdLoaded(ad);
                listener.onAdClosed(ad);
            }
        });
    }

    public static void showInterstitialAd(String adUnit) {
        final RewardedListener listener = interstitialListener;
        if (!hasInterstitialAd(adUnit) || listener == null) {
            return;
        }
        final Interstitial ad = new Interstitial(interstitialPriority.optString(0));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ad);
                listener.onRewarded(ad);
            }
        });
    }

    /** A video ad served by one network; its request id names the network. */
    private static final class Video extends InterstitialAdapter {
        Video(String network) {
            super(AppState.getContext(), network);
            setRequestId(network);
        }

        @Override
        public void setAdUnit(String adUnit) {
        }

        @Override
        public boolean isLoaded() {
            return true;
        }
    }

    /** An interstitial ad served by one network; its request id names the network. */
    private static final class Interstitial extends RewardedAdapter {
        Interstitial(String network) {
            super(AppState.getContext(), network);
            setRequestId(network);
        }

        @Override
        public void setAdUnit(String adUnit) {
        }

        @Override
        public boolean isLoaded() {
            return true;
        }
    }
}
