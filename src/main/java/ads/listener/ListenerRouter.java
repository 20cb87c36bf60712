/*
 * Routes every EventListener callback from one process-wide instance to a single replaceable
 * delegate, which is a LoggingListener until setDelegate is called. For most boolean callbacks, a
 * false answer from the delegate stores the rejected argument in a PendingState record.
 * flushPending later calls the router's own methods again with those stored values, once
 * AdsConfig's started flag is set. Because replay goes back through the router, a value the
 * delegate rejects again is simply stored again. flushPending sets no field back to null, so each
 * call replays every stored value once more.
 */
package ads.listener;

import app.analytics.AppTracker;

import app.launcher.AnalyticsFacade;

import android.text.TextUtils;

import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;

import java.util.List;

import util.StringDecoder;

public class ListenerRouter
        implements EventListener {
    /**
     * Created eagerly at class load; with the constructor private, getInstance is the only way to
     * obtain the router.
     */
    private static ListenerRouter instance = new ListenerRouter();
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Keeps only the latest rejected argument per callback: a second rejection of the same kind
     * overwrites the first.
     */
    private final PendingState pending = new PendingState();
    private EventListener delegate = new LoggingListener();

    private ListenerRouter() {
    }

    public static ListenerRouter getInstance() {
        return instance;
    }

    /**
     * Every callback dereferences the delegate without a check, so callers must pass a non-null
     * listener or each later callback throws NullPointerException.
     */
    public void setDelegate(EventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean allowUrl(String url) {
        // Pure pass-through: the delegate's answer is returned unchanged and nothing is stored
        // when it says false.
        if (!this.delegate.allowUrl(url)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canSend(String value) {
        if (!this.delegate.canSend(value)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onSchedule(String value) {
        // A rejected value is kept so flushPending can offer it to the delegate again; an accepted
        // one leaves any earlier stored value in place.
        if (!this.delegate.onSchedule(value)) {
            this.pending.scheduleValue = value;
            return false;
        }
        return true;
    }

    @Override
    public boolean allowEvents(List<com.appsflyer.GameEvent> paramList) {
        if (!this.delegate.allowEvents(paramList)) {
            this.pending.eventList = paramList;
            return false;
        }
        return true;
    }

    @Override
    public boolean allowHost(String host) {
        if (!this.delegate.allowHost(host)) {
            this.pending.hostValue = host;
            return false;
        }
        return true;
    }

    @Override
    public void onPause(String message) {
        this.delegate.onPause(message);
    }

    @Override
    public void onReport(String message) {
        this.delegate.onReport(message);
    }

    @Override
    public boolean onInstallData(List<GameProduct> paramList) {
        if (!this.delegate.onInstallData(paramList)) {
            this.pending.installDataList = paramList;
            return false;
        }
        return true;
    }

    @Override
    public boolean onPurchaseList(List<GameItem> paramList) {
        if (!this.delegate.onPurchaseList(paramList)) {
            this.pending.purchaseList = paramList;
            return false;
        }
        return true;
    }

    @Override
    public boolean onAttributionList(List<GameProduct> paramList) {
        if (!this.delegate.onAttributionList(paramList)) {
            this.pending.attributionList = paramList;
            return false;
        }
        return true;
    }

    @Override
    public void onDebug(String message) {
        this.delegate.onDebug(message);
    }

    @Override
    public void onInterstitialAdClicked(String adUnitId) {
        this.delegate.onInterstitialAdClicked(adUnitId);
    }

    @Override
    public boolean onReferrer(String referrer) {
        // Stored before and regardless of the delegate's answer; flushPending replays the referrer
        // from AnalyticsFacade's token rather than from this field.
        this.pending.referrer = referrer;
        return this.delegate.onReferrer(referrer);
    }

    @Override
    public void onEvent(String message) {
        this.delegate.onEvent(message);
    }

    @Override
    public void onWarning(String message) {
        this.delegate.onWarning(message);
    }

    @Override
    public void onSessionEnd(String message) {
        this.delegate.onSessionEnd(message);
    }

    @Override
    public boolean shouldSkip(String adUnitId) {
        if (!this.delegate.shouldSkip(adUnitId)) {
            this.pending.skipValue = adUnitId;
            return false;
        }
        return true;
    }


    @Override
    public void onRewardedVideoAdClosed(String adUnitId) {
        this.delegate.onRewardedVideoAdClosed(adUnitId);
    }

    @Override
    public boolean onVerify(String message) {
        // Like allowUrl and canSend, a rejected message is not kept for replay.
        if (!this.delegate.onVerify(message)) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume(String message) {
        this.delegate.onResume(message);
    }

    @Override
    public void onStop(String message) {
        this.delegate.onStop(message);
    }

    @Override
    public boolean onCacheKey(String key) {
        if (!this.delegate.onCacheKey(key)) {
            this.pending.cacheKey = key;
            return false;
        }
        return true;
    }

    @Override
    public boolean onUserId(String userId) {
        if (!this.delegate.onUserId(userId)) {
            this.pending.userId = userId;
            return false;
        }
        return true;
    }

    @Override
    public void onClose(String message) {
        this.delegate.onClose(message);
    }

    @Override
    public boolean onConsentChanged(boolean agree) {
        // Stored unconditionally; flushPending does not read this field but passes
        // AnalyticsFacade.isFeatureEnabled() instead.
        this.pending.consent = agree;
        return this.delegate.onConsentChanged(agree);
    }

    @Override
    public boolean onToken(String token) {
        // A rejected token is not stored, so flushPending cannot replay it; the only token replay
        // goes through onReferrer.
        if (!this.delegate.onToken(token)) {

            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        this.delegate.onStart();
    }


    /**
     * Replays the values that delegates rejected earlier, once the SDK has started.
     */
    public void flushPending() {
        // When started, the order is fixed: stop the facade session, send onStart, report consent,
        // then the referrer, then the stored values in this sequence: attribution, events, install
        // data, purchases, skip, host, cache key, schedule, user id.
        if (AdsConfig.getInstance().started) {
            StringDecoder.decode(new byte[]{}, "");

            AnalyticsFacade.getInstance().stopSession();
            getInstance().onStart();

            // The same flag picks the tracked result string and the value passed to
            // onConsentChanged, so the two always agree.
            boolean isInit = AnalyticsFacade.getInstance().isFeatureEnabled();
            String label = StringDecoder.decode(new byte[]{},
                    "");
            String resultInit;
            if (isInit) {
                resultInit = StringDecoder.decode(new byte[]{87}, "");

            } else {
                resultInit = StringDecoder.decode(new byte[]{8}, "");

            }

            // Tracked before onConsentChanged runs, so the report happens even if the delegate
            // rejects the consent value.
            AppTracker.trackLink(label, resultInit, true);
            onConsentChanged(isInit);

            // TextUtils.isEmpty is true for both null and "", so a missing token skips the
            // referrer callback entirely.
            if (!TextUtils.isEmpty(AnalyticsFacade.getInstance().getToken())) {
                onReferrer(AnalyticsFacade.getInstance().getToken());
            }

            // Each stored field is replayed only when non-null; a replay the delegate rejects
            // writes the same value back into PendingState.
            if (this.pending.attributionList != null) {
                onAttributionList(this.pending.attributionList);
            }
            if (this.pending.eventList != null) {
                StringDecoder.decode(new byte[]{}, "");
                allowEvents(this.pending.eventList);
            }

            if (this.pending.installDataList != null) {
                onInstallData(this.pending.installDataList);
            }

            if (this.pending.purchaseList != null) {
                onPurchaseList(this.pending.purchaseList);
            }

            if (this.pending.skipValue != null) {
                shouldSkip(this.pending.skipValue);
            }

            if (this.pending.hostValue != null) {
                allowHost(this.pending.hostValue);
            }

            if (this.pending.cacheKey != null) {
                onCacheKey(this.pending.cacheKey);
            }

            if (this.pending.scheduleValue != null) {
                onSchedule(this.pending.scheduleValue);
            }

            if (this.pending.userId != null) {
                onUserId(this.pending.userId);
            }

        } else {
            // Before start nothing is replayed and PendingState is left untouched, so a later call
            // can still replay it; the delegate only receives onPause.
            getInstance().onPause(StringDecoder.decode(new byte[]{}, ""));
        }
    }


    /**
     * Plain holder whose package-private fields are written only by the router's callbacks; a null
     * list or string field means nothing is waiting for that callback.
     */
    public static class PendingState {
        /**
         * Stays false until onConsentChanged is first called.
         */
        boolean consent;
        String referrer;
        List<GameProduct> attributionList = null;
        List<com.appsflyer.GameEvent> eventList = null;
        List<GameProduct> installDataList = null;
        List<GameItem> purchaseList = null;
        String skipValue = null;
        String hostValue = null;
        String cacheKey = null;
        String scheduleValue = null;
        String userId = null;
    }
}
