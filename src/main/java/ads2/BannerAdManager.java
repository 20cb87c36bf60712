/*
 * Keeps one AppLovin MAX banner behind a single shared manager and pins it to the bottom of the
 * screen. Callers set a unit ID, call attach with the hosting activity and an optional container,
 * and then call show. attach and refresh build the banner through loadBanner, which creates one
 * only when none exists. Banner callbacks feed an optional AdCallback, and a failed load sets a
 * flag that makes the next show rebuild instead of displaying.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.BannerAd;
import app.AppRuntime;
import Strings.StringDecoder;

public class BannerAdManager {
    private static final BannerAdManager instance = new BannerAdManager();

    /**
     * Static, and at most one exists at a time: loadBanner builds only while this is null, so
     * refresh and attach destroy and null it first.
     */
    private static BannerAd bannerAd;
    private Activity activity = null;
    private ViewGroup container = null;

    private int screenWidth;
    private int bannerHeight;
    private static String tag = StringDecoder.decode(new byte[]{}, "");
    private String adUnitId = "";

    /**
     * Set by the load-failure callback and cleared once loadBanner passes its guards; show checks
     * it before anything else.
     */
    private boolean loadFailed = false;
    private AdCallback listener = null;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return instance;
    }

    private boolean hasActivity() {
        return activity != null;
    }

    private void loadBanner() {
        // A load needs a non-empty unit ID that differs from a decoded constant, and a live
        // activity; otherwise it logs and returns.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        loadFailed = false;
        if (bannerAd != null) {
            return;
        }
        bannerAd = new BannerAd(adUnitId, activity);
        // Every forwarded event carries an empty placement string; display-failed, expanded and
        // collapsed events are not forwarded.
        bannerAd.setAdListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked("");
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdDisplayed("");
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdHidden("");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                loadFailed = true;
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                if (listener != null) {
                    listener.onAdLoadFailed("");
                }
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdLoaded("");
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
        bannerAd.loadAd();
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            StringDecoder.decode(new byte[]{}, "");
            return this;
        }
        this.adUnitId = adUnitId;
        StringDecoder.decode(new byte[]{}, "");
        // The rebuild is posted rather than run inline, so it runs on the handler's thread after
        // the new ID is stored.
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
        return this;
    }

    public void attach(Activity activity, ViewGroup container) {
        // A banner built for another activity is destroyed so loadBanner binds a new one;
        // reattaching the same activity keeps it.
        if (activity != this.activity && bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        this.activity = activity;
        this.container = container;
        loadBanner();
        // The activity must be non-null here. Example: a 1080 px wide screen gives 1080 / 6.4 =
        // 168.75, so the banner is 168 px tall.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        bannerHeight = (int) (screenWidth / 6.4f);
    }

    /**
     * show banner at the bottom
     * 展示， start auto refresh
     */
    public void show(int offsetHeight) {
        // After a failed load this call only starts a rebuild and shows nothing; a later show call
        // displays the new banner.
        if (loadFailed) {
            refresh();
            return;
        }
        if (bannerAd == null || !hasActivity()) {
            return;
        }
        // A view with a parent is already on screen, and adding it again would make addView throw,
        // so repeat calls stop here.
        if (bannerAd.getView().getParent() != null) {
            return;
        }
        // Frame and relative containers pin the banner to their bottom edge; any other container,
        // or none, uses the activity's content view.
        if (container != null) {
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, bannerHeight, Gravity.BOTTOM);
                container.addView(bannerAd.getView(), params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, bannerHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(bannerAd.getView(), params);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, bannerHeight);
                params.bottomMargin = 0;
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(bannerAd.getView(), params);
            }
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, bannerHeight);
            params.bottomMargin = 0;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(bannerAd.getView(), params);
        }
        bannerAd.startAutoRefresh();
    }

    public void refresh() {
        // Nulling the field is what lets loadBanner build afresh; with no activity attached the
        // banner is only torn down.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (hasActivity()) {
            loadBanner();
        }
    }

    public BannerAdManager withAdUnitId(String adUnitId) {
        // Stores the ID with no empty or equality check and starts no load, unlike setAdUnitId.
        this.adUnitId = adUnitId;
        return this;
    }


    public BannerAdManager setListener(AdCallback listener) {
        this.listener = listener;
        return this;
    }
}
