/*
 * Base for interstitial ad adapters. It prefixes the placement id to form the preference key
 * MediationAdapter uses to persist impression counts, and holds one listener. Showing is allowed
 * only while the subclass reports loaded and no limit is reached.
 */
package mediation;

import android.content.Context;

import strings.StringDecoder;

public abstract class InterstitialAdapter extends MediationAdapter {

    /**
     * Set in the static block at class initialisation, before any instance exists, so buildKey can
     * use it inside the superclass constructor.
     */
    private static String prefix;

    static {
        prefix = "";
        prefix = StringDecoder.decode(new byte[]{}, prefix);
    }

    private InterstitialListener listener;

    public InterstitialAdapter(Context context, String placementId) {
        super(context, placementId);
        setStatusKey(StringDecoder.decode(new byte[]{}, ""));
    }

    public abstract void setAdUnit(String adUnit);

    public abstract boolean isLoaded();

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    String buildKey() {
        return prefix + placementId;
    }

    public InterstitialListener save() {
        return listener;
    }

    public boolean canShow() {
        return isLoaded() && !limitReached();
    }

    public InterstitialListener getCallback() {
        return listener;
    }

}
