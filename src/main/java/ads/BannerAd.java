/*
 * Wraps an AppLovin MAX banner view so callers can attach their own listener and revenue listener,
 * while each display, click and paid-revenue callback is also reported to AdRevenueTracker. The
 * constructor installs fixed internal listeners on the MaxAdView once; setAdListener and
 * setRevenueListener only swap the delegate fields those listeners forward to, so a delegate can
 * be set or replaced at any time, even after loadAd. Auto-refresh follows attachment: each
 * successful load checks whether the view has a parent and stops or restarts refresh to match.
 * destroy detaches the view from its parent before destroying it.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import vc.StringDecoder;

public class BannerAd {

    private MaxAdView adView;
    private MaxAdViewAdListener adListener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Mirrors the last start or stop made through this class. It starts true, so a first load on
     * an attached view does not call startAutoRefresh again.
     */
    private boolean autoRefreshEnabled;

    public BannerAd(String adUnitId, Activity activity) {
        this.autoRefreshEnabled = true;
        this.adView = new MaxAdView(adUnitId, activity);

        // Every forwarder null-checks the delegate, so callbacks that arrive before setAdListener
        // are dropped, apart from the tracker logging in some of them.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdExpanded(ad);
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdCollapsed(ad);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Refresh only while the banner is attached to a parent view
                if (!isAttached())
                    BannerAd.this.stopAutoRefresh();
                else if (!autoRefreshEnabled)
                    BannerAd.this.startAutoRefresh();
                if (adListener != null)
                    adListener.onAdLoaded(ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdDisplayed(ad);
                // Logging runs after the delegate call, so an exception thrown by the delegate
                // skips this log.
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdHidden(ad);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null)
                    adListener.onAdClicked(ad);
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (adListener != null)
                    adListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null)
                    adListener.onAdDisplayFailed(ad, error);
            }
        });

        // The caller's revenue listener is notified first, then the paid event is logged to the
        // tracker.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null)
                    revenueListener.onAdRevenuePaid(ad);
                AdRevenueTracker.logAdEvent(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""), ad);
            }
        });
    }

    public void init() {
    }

    /**
     * A null view and an exception from getParent are both treated as detached.
     */
    private boolean isAttached() {
        if (adView != null) {
            try {
                return adView.getParent() != null;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Refresh is stopped before removal. The parent is cast to ViewGroup, and a failed removal is
     * ignored so that adView.destroy still runs.
     */
    public void destroy() {
        stopAutoRefresh();
        if (adView != null) {
            try {
                if (adView.getParent() != null)
                    ((ViewGroup) adView.getParent()).removeView(adView);
            } catch (Exception ignored) {
            }
            adView.destroy();
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void setAdListener(MaxAdViewAdListener listener) {
        this.adListener = listener;
    }

    public ViewParent getParent() {
        return this.adView.getParent();
    }

    public View getView() {
        return adView;
    }

    public void loadAd() {
        if (adView != null)
            adView.loadAd();
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Only adds the view with the given size; whether refresh continues is decided at the next
     * onAdLoaded, not here.
     */
    public void addTo(FrameLayout layout, int w, int h) {
        layout.addView(adView, new FrameLayout.LayoutParams(w, h));
    }
}
