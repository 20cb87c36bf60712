package listeners;

/**
 * The game's listener for AdController's banner, interstitial and rewarded events, by site id.
 */
public interface AdListener {
    void onAdLoaded(String siteId);

    void onAdLoadFailed(String siteId);

    void onAdDisplayed(String siteId);

    void onAdClicked(String siteId);

    void onAdHidden(String siteId);

    void onAdRewarded(String siteId);
}
