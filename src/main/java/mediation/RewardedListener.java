/*
 * Receives a rewarded adapter's load, failure and reward events, each passing the adapter.
 */
package mediation;

public interface RewardedListener {
    void onAdLoaded(RewardedAdapter adapter);
    void onAdFailed(RewardedAdapter adapter);
    void onRewarded(RewardedAdapter adapter);
}
