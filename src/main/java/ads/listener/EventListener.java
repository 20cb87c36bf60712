package ads.listener;

import com.appsflyer.g_2;
import com.appsflyer.n_2;

import java.util.List;

public interface EventListener {
    public abstract void onSessionEnd(String message);

    public abstract void onResume(String message);

    public abstract void onEvent(String message);

    public abstract void onWarning(String message);

    public abstract void onDebug(String message);

    public abstract void onStart();


    public abstract void onReport(String message);


    public abstract void onInterstitialAdClicked(String adUnitId);


    public abstract void onRewardedVideoAdClosed(String adUnitId);


    public abstract void onPause(String message);

    public abstract void onStop(String message);

    public abstract void onClose(String message);

    public abstract boolean onVerify(String message);

    public abstract boolean onToken(String token);

    public abstract boolean onConsentChanged(boolean agree);

    public abstract boolean onCacheKey(String key);

    public abstract boolean onUserId(String userId);

    public abstract boolean onInstallData(List<g_2> paramList);

    public abstract boolean onPurchaseList(List<n_2> paramList);

    public abstract boolean onAttributionList(List<g_2> paramList);

    public abstract boolean onReferrer(String referrer);

    public abstract boolean onSchedule(String value);

    public abstract boolean canSend(String value);

    public abstract boolean shouldSkip(String adUnitId);

    public abstract boolean allowEvents(List<com.appsflyer.e_2> paramList);

    public abstract boolean allowHost(String host);

    public abstract boolean allowUrl(String url);
}
