/*
 * Connects MediationMiscSdk's interstitial channel to a RewardedAdapter. The constructor installs
 * a static listener that copies each event's request id onto this adapter. It then passes load,
 * failure and reward events on to save() when that is non-null. setAdUnit stores the unit and
 * shows the interstitial, and isLoaded asks the SDK.
 */
package app.ads2;

import android.content.Context;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import mediation.RewardedAdapter;
import mediation.RewardedListener;

import Strings.StringDecoder;

public class InterstitialAd2 extends RewardedAdapter {
    public InterstitialAd2(Context context, String unitId) {
        super(context, unitId);
        setRequestId(StringDecoder.decode(new byte[]{}, ""));
        MediationMiscSdk.setMiscInterstitialAdListener(new RewardedListener() {
            @Override
            public void onAdLoaded(RewardedAdapter adapter) {
                // The request id set in the constructor is replaced with the id of the adapter the
                // SDK passes in, so listeners reading getRequestId see the ad that raised the
                // event.
                setRequestId(adapter.getRequestId());
                // This adapter counts an impression when the ad loads, not when it is displayed.
                recordImpression();
                if (save() != null) {
                    save().onAdLoaded(InterstitialAd2.this);
                }
            }

            @Override
            public void onAdFailed(RewardedAdapter adapter) {
                setRequestId(adapter.getRequestId());
                if (save() != null) {
                    save().onAdFailed(InterstitialAd2.this);
                }
            }

            @Override
            public void onRewarded(RewardedAdapter adapter) {
                setRequestId(adapter.getRequestId());
                if (save() != null) {
                    save().onRewarded(InterstitialAd2.this);
                }
            }
        });
    }
    @Override
    public void setAdUnit(String adUnit) {
        setMediationInfo(adUnit);
        // Mediation info is set first because showing may raise events straight away.
        MediationMiscSdk.showInterstitialAd(adUnit);
    }

    @Override
    public boolean isLoaded() {
        return MediationMiscSdk.hasInterstitialAd("");
    }
}
