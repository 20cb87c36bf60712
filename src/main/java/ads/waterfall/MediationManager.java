package ads.waterfall;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads.InterstitialAd2;
import ads.listener.ActivityTracker;
import mediation.AdLoadListener;
import mediation.AdSource;
import mediation.LoadedAd;

/**
 * One waterfall slot: loads a MAX interstitial for its ad unit as soon as it is made and
 * reports the result to its listener, unless it has been cancelled.
 */
public class MediationManager implements AdSource {

    /** READY: idle or cancelled; LOADING; LOADED: an ad in hand; FAILED. */
    public enum State { READY, LOADING, LOADED, FAILED }

    private final InterstitialAd2 interstitialAd;
    private State state = State.LOADING;

    public MediationManager(String adUnitId, final AdLoadListener listener) {
        interstitialAd = new InterstitialAd2(adUnitId, ActivityTracker.getInstance().getActivity());
        interstitialAd.setAdListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (state != State.LOADING) return;
                state = State.LOADED;
                listener.onLoaded(MediationManager.this, new LoadedAd());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (state != State.LOADING) return;
                state = State.FAILED;
                listener.onFailed(MediationManager.this, 0, error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        interstitialAd.load();
    }

    public State getState() {
        return state;
    }

    /** Stops reporting; the slot is idle again. */
    public void cancel() {
        state = State.READY;
    }

    /** This slot won the waterfall: its loaded ad is the one handed on. */
    public void onSelected() {
    }
}
