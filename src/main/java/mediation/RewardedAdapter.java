/*
 * Base for rewarded ad adapters, built like the interstitial one. It prefixes the placement id to
 * form the preference key and keeps one listener. Showing is allowed only while loaded and within
 * limits.
 */
package mediation;

import android.content.Context;

import strings.StringDecoder;

public abstract class RewardedAdapter extends MediationAdapter {

    private static String prefix;

    static {
        prefix = "";
        prefix = StringDecoder.decode(new byte[]{}, prefix);
    }

    private RewardedListener listener;

    public RewardedAdapter(Context context, String placementId) {
        super(context, placementId);
        // Runs after super returns, so the status key is still unset while the superclass
        // constructor reads stored impressions.
        setStatusKey(StringDecoder.decode(new byte[]{}, ""));
    }

    public abstract void setAdUnit(String adUnit);

    public abstract boolean isLoaded();

    public void setListener(RewardedListener listener) {
        this.listener = listener;
    }

    @Override
    String buildKey() {
        return prefix + placementId;
    }

    public RewardedListener save() {
        return listener;
    }

    public boolean canShow() {
        return isLoaded() && !limitReached();
    }

}
