/*
 * Adapts the InterstitialAdLoader singleton to a RewardedAdapter. The constructor attaches a
 * callback through withCallback that maps the loader's string-keyed display, click and hide events
 * onto save()'s load, failure and reward methods. setAdUnit records the unit and asks the loader
 * to show it, and isLoaded asks the loader whether it is ready.
 */
package app.ads2;

import android.content.Context;

import mediation.RewardedAdapter;

import ads2.AdCallback;
import ads2.InterstitialAdLoader;

import Strings.StringDecoder;

public class SdkRewardedAd extends RewardedAdapter {

    public SdkRewardedAd(Context context, String unitId) {
        super(context, unitId);
        setRequestId(StringDecoder.decode(new byte[]{}, ""));
        // Load, load-failure and reward events from the loader are ignored. Only display, click
        // and hide reach the listener.
        InterstitialAdLoader.getInstance().withCallback(new AdCallback() {
            @Override
            public void onAdLoaded(String adUnitId) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId) {

            }

            @Override
            public void onAdDisplayed(String adUnitId) {
                // The impression is recorded before the null check, and the display is then passed
                // on as onAdLoaded.
                recordImpression();
                if (save() != null) {
                    save().onAdLoaded(SdkRewardedAd.this);
                }
            }

            @Override
            public void onAdClicked(String adUnitId) {
                if (save() != null) {
                    save().onAdFailed(SdkRewardedAd.this);
                }
            }

            @Override
            public void onAdHidden(String adUnitId) {
                if (save() != null) {
                    // Hiding the ad is what triggers onRewarded here, so a reward is reported
                    // whenever the ad is closed.
                    save().onRewarded(SdkRewardedAd.this);
                }
            }

            @Override
            public void onAdRewarded(String adUnitId) {

            }
        });
    }
    @Override
    public void setAdUnit(String adUnit) {
        setMediationInfo(adUnit);
        InterstitialAdLoader.getInstance().showAd(adUnit);
    }

    @Override
    public boolean isLoaded() {
        // Readiness is checked with a fixed argument, not with the unit that was shown.
        return InterstitialAdLoader.getInstance().isReady("");
    }
}
