/*
 * Connects MediationMiscSdk's rewarded-video channel to an InterstitialAdapter. The static
 * listener installed in the constructor handles load, failure, shown and closed events. For each
 * one it copies the SDK adapter's request id onto this instance and then calls the same method on
 * save() when that is non-null. setAdUnit records the unit and shows the video, and isLoaded asks
 * the SDK whether a video is available.
 */
package app.ads2;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import mediation.InterstitialAdapter;
import mediation.InterstitialListener;

import Strings.StringDecoder;

public class RewardedVideoAd extends InterstitialAdapter {

    public RewardedVideoAd(Context context, String unitId) {
        super(context, unitId);
        setRequestId(StringDecoder.decode(new byte[]{}, ""));
        MediationMiscSdk.setMiscVideoAdListener(new InterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialAdapter adapter) {
                // The request id is copied before the relay in all four callbacks, so the listener
                // sees the id of the ad that raised the event.
                setRequestId(adapter.getRequestId());
                if (save() != null) {
                    save().onAdLoaded(RewardedVideoAd.this);
                }
            }

            @Override
            public void onAdFailed(InterstitialAdapter adapter) {
                setRequestId(adapter.getRequestId());
                // The impression is recorded on the failure path, before the null check, so it is
                // counted even without a listener.
                recordImpression();
                if (save() != null) {
                    save().onAdFailed(RewardedVideoAd.this);
                }
            }

            @Override
            public void onAdShown(InterstitialAdapter adapter) {
                setRequestId(adapter.getRequestId());
                if (save() != null) {
                    save().onAdShown(RewardedVideoAd.this);
                }
            }

            @Override
            public void onAdClosed(InterstitialAdapter adapter) {
                setRequestId(adapter.getRequestId());
                if (save() != null) {
                    save().onAdClosed(RewardedVideoAd.this);
                }
            }
        });
    }

    @Override
    public void setAdUnit(String adUnit) {
        setMediationInfo(adUnit);
        // setAdUnit both stores the unit and starts playback, so calling it is what shows the ad.
        MediationMiscSdk.showRewardedVideoAd(adUnit);
    }

    @Override
    public boolean isLoaded() {
        // Availability is checked with a fixed argument, not with the unit passed to setAdUnit.
        return MediationMiscSdk.hasRewardedVideoAd("");
    }
}
