// Stand-in for Google Mobile Ads (not available here): the app-open ad. A load answers on the main looper with a loaded ad;
// a show fires showed, impression, (clicked, when a test asks for it,) dismissed, or fails when a test asks for it.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** Test hook: the next ad shown is clicked (the tap of a person, whom nothing here stands in for). */
    public static boolean clickNextShow;

    /** Test hook: the next ad shown fails to show (as a broken or expired ad does). */
    public static boolean failNextShow;

    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        Log.i("GmaStandIn", "load app-open " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new Loaded());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    private static final class Loaded extends AppOpenAd {
        private FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null && failNextShow) {
                        failNextShow = false;
                        callback.onAdFailedToShowFullScreenContent(new AdError());
                    } else if (callback != null) {
                        callback.onAdShowedFullScreenContent();
                        callback.onAdImpression();
                        if (clickNextShow) {
                            clickNextShow = false;
                            callback.onAdClicked();
                        }
                        callback.onAdDismissedFullScreenContent();
                    }
                }
            });
        }
    }
}
