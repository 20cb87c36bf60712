/*
 * Collects signals for interstitial and rewarded ad units, reporting to SignalsListener.
 */
package signals;

import android.content.Context;

public interface SignalProvider {
    void collectSignals(Context context, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalsListener listener);
}
