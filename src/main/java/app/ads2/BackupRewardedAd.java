/*
 * Adapts the RewardedAdManager singleton to the InterstitialAdapter contract. The constructor
 * registers a callback that turns the manager's string-keyed events into calls on the listener
 * returned by save(). setAdUnit stores the unit as mediation info and asks the manager to show it,
 * and isLoaded asks the manager whether it is ready.
 */
package app.ads2;

import android.content.Context;

import mediation.InterstitialAdapter;

import ads2.AdCallback;
import ads2.RewardedAdManager;

import Strings.StringDecoder;

public class BackupRewardedAd extends InterstitialAdapter {

    public BackupRewardedAd(Context context, String unitId) {
        super(context, unitId);
        setRequestId(StringDecoder.decode(new byte[]{}, ""));
        // Load and load-failure events are ignored. Each forwarded event checks that save() is
        // non-null, so events that arrive before a listener is attached are dropped.
        RewardedAdManager.getInstance().setListener(new AdCallback() {
            @Override
            public void onAdLoaded(String adUnitId) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId) {

            }

            @Override
            public void onAdDisplayed(String adUnitId) {
                // The impression is recorded before the null check, so it is counted even when no
                // listener is attached. The display is then passed on to the listener through
                // onAdFailed.
                recordImpression();
                if (save() != null) {
                    save().onAdFailed(BackupRewardedAd.this);
                }
            }

            @Override
            public void onAdClicked(String adUnitId) {
                if (save() != null) {
                    // A click is passed on as onAdShown and a reward as onAdLoaded.
                    save().onAdShown(BackupRewardedAd.this);
                }
            }

            @Override
            public void onAdHidden(String adUnitId) {
                if (save() != null) {
                    save().onAdClosed(BackupRewardedAd.this);
                }
            }

            @Override
            public void onAdRewarded(String adUnitId) {
                if (save() != null) {
                    save().onAdLoaded(BackupRewardedAd.this);
                }
            }
        });
    }

    @Override
    public void setAdUnit(String adUnit) {
        setMediationInfo(adUnit);
        // Showing starts inside setAdUnit, so the mediation info must be stored before the show
        // call can raise display events.
        RewardedAdManager.getInstance().showAd(adUnit);
    }

    @Override
    public boolean isLoaded() {
        return RewardedAdManager.getInstance().isReady("");
    }
}
