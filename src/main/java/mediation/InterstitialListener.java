/*
 * Receives an interstitial adapter's load, failure, shown and closed events, each passing the
 * adapter.
 */
package mediation;

public interface InterstitialListener {
    void onAdLoaded(InterstitialAdapter adapter);
    void onAdFailed(InterstitialAdapter adapter);
    void onAdShown(InterstitialAdapter adapter);
    void onAdClosed(InterstitialAdapter adapter);
}
