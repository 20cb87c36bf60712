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
    private static ListenerRouter instance = new ListenerRouter();
    private final String tag = StringDecoder.decode(new byte[]{}, "");

    private final PendingState pending = new PendingState();
    private EventListener delegate = new LoggingListener();

    private ListenerRouter() {
    }

    public static ListenerRouter getInstance() {
        return instance;
    }

    public void setDelegate(EventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean allowUrl(String paramString) {
        if (!this.delegate.allowUrl(paramString)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canSend(String paramString) {
        if (!this.delegate.canSend(paramString)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onSchedule(String paramString) {
        if (!this.delegate.onSchedule(paramString)) {
            this.pending.scheduleValue = paramString;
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
    public boolean allowHost(String paramString) {
        if (!this.delegate.allowHost(paramString)) {
            this.pending.hostValue = paramString;
            return false;
        }
        return true;
    }

    @Override
    public void onPause(String paramString) {
        this.delegate.onPause(paramString);
    }

    @Override
    public void onReport(String paramString) {
        this.delegate.onReport(paramString);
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
    public void onDebug(String paramString) {
        this.delegate.onDebug(paramString);
    }

    @Override
    public void onInterstitialAdClicked(String paramString) {
        this.delegate.onInterstitialAdClicked(paramString);
    }

    @Override
    public boolean onReferrer(String paramString) {
        this.pending.referrer = paramString;
        return this.delegate.onReferrer(paramString);
    }

    @Override
    public void onEvent(String paramString) {
        this.delegate.onEvent(paramString);
    }

    @Override
    public void onWarning(String paramString) {
        this.delegate.onWarning(paramString);
    }

    @Override
    public void onSessionEnd(String paramString) {
        this.delegate.onSessionEnd(paramString);
    }

    @Override
    public boolean shouldSkip(String paramString) {
        if (!this.delegate.shouldSkip(paramString)) {
            this.pending.skipValue = paramString;
            return false;
        }
        return true;
    }


    @Override
    public void onRewardedVideoAdClosed(String paramString) {
        this.delegate.onRewardedVideoAdClosed(paramString);
    }

    @Override
    public boolean onVerify(String paramString) {
        if (!this.delegate.onVerify(paramString)) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume(String paramString) {
        this.delegate.onResume(paramString);
    }

    @Override
    public void onStop(String paramString) {
        this.delegate.onStop(paramString);
    }

    @Override
    public boolean onCacheKey(String paramString) {
        if (!this.delegate.onCacheKey(paramString)) {
            this.pending.cacheKey = paramString;
            return false;
        }
        return true;
    }

    @Override
    public boolean onUserId(String paramString) {
        if (!this.delegate.onUserId(paramString)) {
            this.pending.userId = paramString;
            return false;
        }
        return true;
    }

    @Override
    public void onClose(String paramString) {
        this.delegate.onClose(paramString);
    }

    @Override
    public boolean onConsentChanged(boolean paramBoolean) {
        this.pending.consent = paramBoolean;
        return this.delegate.onConsentChanged(paramBoolean);
    }

    @Override
    public boolean onToken(String paramString) {
        if (!this.delegate.onToken(paramString)) {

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
        if (AdsConfig.getInstance().started) {
            StringDecoder.decode(new byte[]{}, "");

            AnalyticsFacade.getInstance().stopSession();
            getInstance().onStart();

            boolean isInit = AnalyticsFacade.getInstance().isFeatureEnabled();
            String label = StringDecoder.decode(new byte[]{},
                    "");
            String resultInit;
            if (isInit) {
                resultInit = StringDecoder.decode(new byte[]{87}, "");

            } else {
                resultInit = StringDecoder.decode(new byte[]{8}, "");

            }

            AppTracker.trackLink(label, resultInit, true);
            onConsentChanged(isInit);

            if (!TextUtils.isEmpty(AnalyticsFacade.getInstance().getToken())) {
                onReferrer(AnalyticsFacade.getInstance().getToken());
            }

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
            getInstance().onPause(StringDecoder.decode(new byte[]{}, ""));
        }
    }


    public static class PendingState {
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
