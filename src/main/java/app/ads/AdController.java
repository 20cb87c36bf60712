/*
 * Singleton that wires one Activity into the ad stack and routes ad requests, remote configuration
 * and callbacks. Config JSON strings are applied at most once each: their arrays go to
 * TaskDispatcher as primary or secondary load lists, or to MediationMiscSdk as priorities and icon
 * config. A request uses the primary path when TaskDispatcher reports it can serve the site;
 * otherwise it falls back to the secondary path and sets waitingForInterstitial, which the
 * secondary listener reads. initialize must run before adapter events reach the AdListener fields;
 * those events also feed analytics through logEvent and update lastShownTime. No field is
 * synchronized.
 */
package app.ads;

import app.analytics.AppTracker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.LogUtil;
import com.appsflyer.SdkLifecycle;
import com.appsflyer.FeatureSwitches;

import java.util.Date;

import listeners.AdListener;

import mediation.InterstitialAdapter;
import mediation.InterstitialListener;
import mediation.RewardedAdapter;
import mediation.RewardedListener;

import ads2.AdCallback;
import ads2.BannerAdManager;
import ads2.InterstitialAdLoader;
import ads2.RewardedAdManager;

import org.json.JSONArray;
import org.json.JSONObject;

import Strings.StringDecoder;

public class AdController {

    /**
     * Built eagerly in the static block, right after logTag is assigned, so getInstance never
     * returns null.
     */
    private static final AdController INSTANCE;
    private static String logTag = "";

    static {
        logTag = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new AdController();
    }

    /**
     * Each loaded flag makes its config apply once. It turns true only when the load array is
     * non-empty, so a config without a usable load array leaves later calls free to try again.
     */
    private boolean sdkConfigLoaded = false;
    private boolean iconConfigLoaded = false;
    private boolean interstitialConfigLoaded = false;
    /**
     * Set when a request falls back to the secondary path and cleared only by prepareInterstitial.
     * The secondary listener reads it to decide whether to log and notify rewardedListener.
     */
    private boolean waitingForInterstitial = false;
    /**
     * All three listeners may stay null; every callback checks before forwarding. The check reads
     * the field at callback time, so a listener set after initialize still receives events.
     */
    private AdListener bannerListener = null;
    private AdListener interstitialListener = null;
    private AdListener rewardedListener = null;
    /**
     * Epoch milliseconds of the most recent callback that calls updateLastShownTime; 0 until the
     * first one.
     */
    private long lastShownTime = 0;



    private AdController() {
    }

    /**
     * Sends an analytics event carrying only the zone id; sdk name and traffic are left out by
     * logEvent.
     */
    public void reportAdImpression(String zoneId) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, zoneId);
    }

    /**
     * Returns without effect on null or empty input, or once icon config is loaded. JSON errors
     * are swallowed, so malformed input just leaves the flag false.
     */
    public void handleIconConfig(String configJson) {
        StringDecoder.decode(new byte[]{}, "");
        LogUtil.debug(logTag, StringDecoder.decode(new byte[]{}, "") + configJson);
        if (TextUtils.isEmpty(configJson)) return;
        if (iconConfigLoaded) return;
        try {
            JSONObject json = new JSONObject(configJson);
            // Both the remote-config feature switch and the expected key are required before
            // anything is applied.
            if (FeatureSwitches.isRemoteAdConfigEnabled() && json.has(StringDecoder.decode(new byte[]{}, ""))) {
                JSONArray loadArray = json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (loadArray != null && loadArray.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    MediationMiscSdk.setIconAdConfig(loadArray);
                    iconConfigLoaded = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the flag first makes secondary callbacks from this preload skip the logging and
     * rewardedListener calls that a fallback request triggers.
     */
    public void prepareInterstitial(String siteId) {
        waitingForInterstitial = false;
        TaskDispatcher.getInstance().dispatchSecondary(siteId);
    }

    /**
     * Logs the request, then picks the path. Only the fallback marks waitingForInterstitial.
     */
    public void requestInterstitial(String siteId) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, siteId);
        if (TaskDispatcher.getInstance().canHandlePrimary(siteId)) {
            TaskDispatcher.getInstance().dispatchPrimary(siteId);
        } else {
            waitingForInterstitial = true;
            TaskDispatcher.getInstance().dispatchSecondary(siteId);
        }
    }

    /**
     * Same routing as requestInterstitial, without the analytics event.
     */
    public void requestInterstitialSilently(String siteId) {
        if (TaskDispatcher.getInstance().canHandlePrimary(siteId)) {
            TaskDispatcher.getInstance().dispatchPrimary(siteId);
        } else {
            waitingForInterstitial = true;
            TaskDispatcher.getInstance().dispatchSecondary(siteId);
        }
    }



    public static AdController getInstance() {
        return INSTANCE;
    }

    public void setBannerListener(AdListener listener) {
        this.bannerListener = listener;
    }



    public void setInterstitialListener(AdListener listener) {
        this.interstitialListener = listener;
    }

    /**
     * True when either the primary or the secondary path can serve the site.
     */
    public boolean isAdReady(String siteId) {
        return TaskDispatcher.getInstance().canHandlePrimary(siteId) || isAdAvailable(siteId);
    }

    public void setRewardedListener(AdListener listener) {
        this.rewardedListener = listener;
    }
    /**
     * Requires both keys to be present. The load and priority arrays are handled independently: a
     * non-empty priority array is applied even when the load array is empty. In that case the flag
     * stays false, so the priority can be applied again on a later call.
     */
    public void applyInterstitialConfig(String configJson) {
        StringDecoder.decode(new byte[]{}, "");
        LogUtil.debug(logTag, StringDecoder.decode(new byte[]{}, "") + configJson);
        if (TextUtils.isEmpty(configJson)) return;
        if (interstitialConfigLoaded) return;
        try {
            JSONObject json = new JSONObject(configJson);
            if (FeatureSwitches.isRemoteAdConfigEnabled() && json.has(StringDecoder.decode(new byte[]{}, ""))
                    && json.has(StringDecoder
                    .decode(new byte[]{}, ""))) {
                JSONArray loadArray = json.optJSONArray(
                        StringDecoder.decode(new byte[]{}, ""));
                JSONArray priorityArray =
                        json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (loadArray != null && loadArray.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    TaskDispatcher.getInstance().loadSecondary(loadArray);
                    interstitialConfigLoaded = true;
                }
                if (priorityArray != null && priorityArray.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    MediationMiscSdk.setAdsInterstitialPriority(priorityArray);
                }
            }
        } catch (Exception e) {
        }
    }

    public void reportAdLoad(String zoneId) {
        logEvent(StringDecoder.decode(new byte[]{}, ""), null, null, zoneId);

    }

    /**
     * Checks only the secondary path; isAdReady adds the primary one.
     */
    public boolean isAdAvailable(String siteId) {
        if (TaskDispatcher.getInstance().canHandleSecondary(siteId))
            return true;

        return false;
    }

    /**
     * Builds a root object holding a fixed pair plus a nested params object, then passes it to
     * AppTracker. Optional fields that are null or empty are omitted. For example, logEvent(name,
     * null, null, "z1") yields params with two entries. JSON failures are printed, not thrown.
     */
    private void logEvent(String eventName, String sdkName, String traffic, String zoneId) {
        try {
            JSONObject root = new JSONObject();
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            if (!TextUtils.isEmpty(sdkName)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), sdkName);
            }
            if (!TextUtils.isEmpty(traffic)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), traffic);
            }
            if (!TextUtils.isEmpty(zoneId)) {
                params.put(StringDecoder.decode(new byte[]{}, ""), zoneId);
            }
            root.put(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, ""));
            root.put(StringDecoder.decode(new byte[]{}, ""), params);
            AppTracker
                    .trackEventJson(StringDecoder.decode(new byte[]{}, ""), root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses wall-clock time, so a device clock change shifts the value read by getLastShownTime.
     */
    private void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }

    /**
     * Same once-only pattern as applyInterstitialConfig, but the load array goes to
     * TaskDispatcher.loadPrimary and the priority array to setSdkPriority.
     */
    public void applySdkConfig(String configJson) {
        StringDecoder.decode(new byte[]{}, "");
        LogUtil.debug(logTag, StringDecoder.decode(new byte[]{}, "") + configJson);
        if (TextUtils.isEmpty(configJson)) return;
        if (sdkConfigLoaded) return;
        try {
            JSONObject json = new JSONObject(configJson);
            if (FeatureSwitches.isRemoteAdConfigEnabled() && json.has(StringDecoder.decode(new byte[]{}, "")) && json.has(StringDecoder
                    .decode(new byte[]{}, ""))) {
                JSONArray loadArray = json.optJSONArray(
                        StringDecoder.decode(new byte[]{}, ""));
                JSONArray priorityArray =
                        json.optJSONArray(StringDecoder.decode(new byte[]{}, ""));

                if (loadArray != null && loadArray.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    TaskDispatcher.getInstance().loadPrimary(loadArray);
                    sdkConfigLoaded = true;
                }
                if (priorityArray != null && priorityArray.length() > 0) {
                    StringDecoder.decode(new byte[]{}, "");
                    MediationMiscSdk.setSdkPriority(priorityArray);
                }
            }
        } catch (Exception e) {
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    /**
     * Binds the Activity to the interstitial loader, then registers the main TaskDispatcher
     * listener. Its callbacks log results with the adapter's request id and mediation info and
     * relay that info to rewardedListener.
     */
    private void initInterstitialAds(Activity activity) {
        InterstitialAdLoader.getInstance()
                .withActivity(activity);
        TaskDispatcher.getInstance().setListener(new InterstitialListener() {

            @Override
            public void onAdLoaded(InterstitialAdapter adapter) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adapter.getRequestId(), adapter.getMediationInfo());
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(adapter.getMediationInfo());
                }
            }

            @Override
            public void onAdFailed(InterstitialAdapter adapter) {
                logEvent(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        adapter.getRequestId(), adapter.getMediationInfo());
                if (rewardedListener != null) {
                    rewardedListener.onAdDisplayed(adapter.getMediationInfo());
                }
            }

            @Override
            public void onAdShown(InterstitialAdapter adapter) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(adapter.getMediationInfo());
                }
            }

            @Override
            public void onAdClosed(InterstitialAdapter adapter) {
                if (rewardedListener != null) {
                    rewardedListener.onAdHidden(adapter.getMediationInfo());
                }
                // Closing a primary-path ad records the time after the listener has been told.
                updateLastShownTime();
            }
        });
    }

    /**
     * Relays each banner event, unchanged, to the matching bannerListener method.
     */
    private void initBannerAds(Activity activity, ViewGroup bannerContainer) {
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdLoaded(String adId) {
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(adId);
                }
            }

            @Override
            public void onAdHidden(String adId) {
                if (bannerListener != null) {
                    bannerListener.onAdHidden(adId);
                }
            }

            @Override
            public void onAdDisplayed(String adId) {
                if (bannerListener != null) {
                    bannerListener.onAdDisplayed(adId);
                }
            }

            @Override
            public void onAdRewarded(String adId) {
                if (bannerListener != null) {
                    bannerListener.onAdRewarded(adId);
                }
            }

            @Override
            public void onAdClicked(String adId) {
                if (bannerListener != null) {
                    bannerListener.onAdClicked(adId);
                }
            }

            @Override
            public void onAdLoadFailed(String adId) {
                if (bannerListener != null) {
                    bannerListener.onAdLoadFailed(adId);
                }
            }
        };

        // The listener is set before attach so events raised during attach already have a
        // callback.
        BannerAdManager.getInstance()
                .setListener(callback)
                .attach(activity, bannerContainer);
    }

    /**
     * Resets the dispatcher before the SDK starts and before listeners are installed, so state
     * from a previous initialize is gone. Calling this again replaces the dispatcher listeners
     * with new ones bound to the new Activity.
     */
    public void initialize(Activity activity, ViewGroup bannerContainer) {
        TaskDispatcher.getInstance().reset();
        SdkLifecycle.initAds(activity);
        initInterstitialAds(activity);
        initRewardedAds(activity);
        initBannerAds(activity, bannerContainer);
    }

    /**
     * Passes the offset through to BannerAdManager unchanged.
     */
    public void showBanner(int offset) {
        BannerAdManager.getInstance()
                .show(offset);
    }

    /**
     * Delegates to BannerAdManager.refresh.
     */
    public void hideBanner() {
        BannerAdManager.getInstance().refresh();
    }



    /**
     * Starts a rewarded load for the Activity, then registers the secondary TaskDispatcher
     * listener.
     */
    private void initRewardedAds(Activity activity) {
        RewardedAdManager.getInstance().loadAd(activity);

        TaskDispatcher.getInstance().setSecondaryListener(new RewardedListener() {

            @Override
            public void onAdLoaded(RewardedAdapter adapter) {
                // Logs only for a fallback request, not for a preload from prepareInterstitial.
                if (waitingForInterstitial) {
                    logEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            adapter.getRequestId(), adapter.getMediationInfo());

                }

                if (interstitialListener != null) {
                    interstitialListener.onAdDisplayed(adapter.getMediationInfo());
                }

                // This callback also stamps lastShownTime, even without a pending request.
                updateLastShownTime();
            }

            @Override
            public void onAdFailed(RewardedAdapter adapter) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(adapter.getMediationInfo());
                }

            }

            @Override
            public void onRewarded(RewardedAdapter adapter) {
                // When a fallback request is pending, logs and sends rewardedListener two calls in
                // a row. The flag is not cleared here; it stays true until prepareInterstitial
                // runs.
                if (waitingForInterstitial) {
                    logEvent(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""),
                            adapter.getRequestId(), adapter.getMediationInfo());

                    if (rewardedListener != null) {
                        rewardedListener.onAdRewarded(adapter.getMediationInfo());
                        rewardedListener.onAdHidden(adapter.getMediationInfo());
                    }
                }

                if (interstitialListener != null) {
                    interstitialListener.onAdHidden(adapter.getMediationInfo());
                }
                updateLastShownTime();
            }
        });

    }

}
