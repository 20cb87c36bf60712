package ads2;

/**
 * Ad events of one ad manager; the argument is the ad unit or placement id ("" for the banner).
 */
public interface AdCallback {
    void onAdLoaded(String adUnitId);

    void onAdLoadFailed(String adUnitId);

    void onAdDisplayed(String adUnitId);

    void onAdClicked(String adUnitId);

    void onAdHidden(String adUnitId);

    void onAdRewarded(String adUnitId);
}
