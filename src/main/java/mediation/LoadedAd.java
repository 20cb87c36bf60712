package mediation;

import ads.InterstitialAd2;

/**
 * An ad that a source has loaded and that is ready to be shown.
 */
public class LoadedAd {
    public final InterstitialAd2 ad;

    public LoadedAd(InterstitialAd2 ad) {
        this.ad = ad;
    }
}
