/*
 * Defines the callback contract that ListenerRouter implements and forwards to a replaceable
 * delegate, with LoggingListener as the default delegate. The void methods are one-way
 * notifications. The boolean methods let the implementation accept or reject a value. In
 * ListenerRouter, a false answer from the delegate to most of them causes the rejected argument to
 * be kept so flushPending can offer it again.
 */
package ads.listener;

import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;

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

    /**
     * onVerify, onToken, canSend and allowUrl are the boolean callbacks whose rejected arguments
     * ListenerRouter does not keep; it only passes the delegate's answer back.
     */
    public abstract boolean onVerify(String message);

    public abstract boolean onToken(String token);

    /**
     * ListenerRouter records the argument of this callback and of onReferrer before asking the
     * delegate, whatever the delegate returns.
     */
    public abstract boolean onConsentChanged(boolean agree);

    public abstract boolean onCacheKey(String key);

    public abstract boolean onUserId(String userId);

    public abstract boolean onInstallData(List<GameProduct> paramList);

    public abstract boolean onPurchaseList(List<GameItem> paramList);

    public abstract boolean onAttributionList(List<GameProduct> paramList);

    public abstract boolean onReferrer(String referrer);

    public abstract boolean onSchedule(String value);

    public abstract boolean canSend(String value);

    public abstract boolean shouldSkip(String adUnitId);

    public abstract boolean allowEvents(List<com.appsflyer.GameEvent> paramList);

    public abstract boolean allowHost(String host);

    public abstract boolean allowUrl(String url);
}
