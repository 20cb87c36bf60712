package ads2;

import android.app.Activity;

import com.appsflyer.ad.newbyear.icon.H5PageHolder;
import com.appsflyer.ad.newbyear.icon.IconManager;

import ads.listener.ActivityTracker;
import app.ads.AdController;

/**
 * The ads as the game's JS asks for them (through NativeBridge): full-screen ads and the banner go to
 * {@link AdController}; placements and the icons of the four outside icon networks, which this project
 * does not hold, go to the project's own {@link IconManager}, keyed by the code.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    private int level;

    public static AdManager getInstance() {
        return instance;
    }

    private static AdController ads() {
        return AdController.getInstance();
    }

    private static IconManager icons() {
        return IconManager.getInstance();
    }

    private static Activity activity() {
        return ActivityTracker.getInstance().getActivity();
    }

    /** Shows the banner (the ads themselves start with the game's screen). */
    public void start() {
        ads().showBanner(level);
    }

    public void refreshAdUnit(String name) {
        ads().reportAdLoad(name);
    }

    /** The banner's offset. */
    public void setAdLevel(int level) {
        this.level = level;
    }

    /** Shows or hides the banner. */
    public void setPlacementEnabled(String key, boolean enabled) {
        if (enabled) {
            ads().showBanner(level);
        } else {
            ads().hideBanner();
        }
    }

    /** A rewarded ad (or the interstitial in its place) is ready. */
    public boolean isAdShowing(String siteId) {
        return ads().isAdReady(siteId);
    }

    public void pauseAds(String siteId) {
        ads().reportAdImpression(siteId);
    }

    /** Shows the rewarded ad, or the interstitial with the reward granted on its close. */
    public void clearAdUnit(String siteId) {
        ads().requestInterstitial(siteId);
    }

    public boolean isAdAvailable(String siteId) {
        return ads().isAdAvailable(siteId);
    }

    public void showInterstitial(String siteId) {
        ads().prepareInterstitial(siteId);
    }

    public void requestAd(String siteId) {
        ads().requestInterstitialSilently(siteId);
    }

    public boolean isPlacementReady(String code) {
        return icons().getPopups().containsKey(code);
    }

    public boolean isIconReady(String code) {
        return icons().hasItem(code);
    }

    public void showPlacement(Activity activity, String code, int x, int y, int w, int h) {
        icons().showPopup(activity, code, x, y, w, h);
    }

    public void showPlacementAd(String code) {
        icons().showItem(code);
    }

    public void closePlacementAd(String code) {
        icons().closeItem(code);
    }

    public void showAdFlyIcon(String code, int x, int y, int w, int h, boolean show) {
        if (show) {
            showPlacement(activity(), code, x, y, w, h);
        } else {
            closePlacementAd(code);
        }
    }

    public void hideAdFlyIcon(String code) {
        closePlacementAd(code);
    }

    public void showFlatAdsIcon(String code, int x, int y, int w, int h) {
        showPlacement(activity(), code, x, y, w, h);
    }

    public void hideFlatAdsIcon(String code) {
        closePlacementAd(code);
    }

    public void showCashCatIcon(String code, int x, int y, int w, int h) {
        showPlacement(activity(), code, x, y, w, h);
    }

    public void hideCashCatIcon(String code) {
        closePlacementAd(code);
    }

    public void showOkSpinIcon(String code, int x, int y, int w, int h) {
        showPlacement(activity(), code, x, y, w, h);
    }

    public void hideOkSpinIcon(String code) {
        closePlacementAd(code);
    }

    /** Reloads the icon's page. */
    public void loadOkSpinIcon(String code) {
        H5PageHolder page = icons().getPopups().get(code);
        if (page != null) {
            page.refresh();
        }
    }

    public void openOkSpinInteractive(String code) {
        showPlacementAd(code);
    }

    public boolean isOkSpinInteractiveReady(String code) {
        return isPlacementReady(code);
    }

    /** The reward is taken: the icon's page goes away. */
    public void consumeOkSpinOrder(String code) {
        icons().dismissItem(code);
    }
}
