package ads.listener;

import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;

import java.util.List;

public abstract interface EventListener {
    public abstract void onSessionEnd(String paramString);

    public abstract void onResume(String paramString);

    public abstract void onEvent(String paramString);

    public abstract void onWarning(String paramString);

    public abstract void onDebug(String paramString);

    public abstract void onStart();


    public abstract void onReport(String paramString);


    public abstract void onInterstitialAdClicked(String paramString);


    public abstract void onRewardedVideoAdClosed(String paramString);


    public abstract void onPause(String paramString);

    public abstract void onStop(String paramString);

    public abstract void onClose(String paramString);

    public abstract boolean onVerify(String paramString);

    public abstract boolean onToken(String paramString);

    public abstract boolean onConsentChanged(boolean paramBoolean);

    public abstract boolean onCacheKey(String paramString);

    public abstract boolean onUserId(String paramString);

    public abstract boolean onInstallData(List<GameProduct> paramList);

    public abstract boolean onPurchaseList(List<GameItem> paramList);

    public abstract boolean onAttributionList(List<GameProduct> paramList);

    public abstract boolean onReferrer(String paramString);

    public abstract boolean onSchedule(String paramString);

    public abstract boolean canSend(String paramString);

    public abstract boolean shouldSkip(String paramString);

    public abstract boolean allowEvents(List<com.appsflyer.GameEvent> paramList);

    public abstract boolean allowHost(String paramString);

    public abstract boolean allowUrl(String paramString);
}
