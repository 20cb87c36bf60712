/*
 * Default delegate for ListenerRouter. Each notification writes one error-level log line under a
 * shared tag; some append their argument and others log a fixed message only. Every boolean
 * callback answers true. Because it never rejects, ListenerRouter stores nothing in PendingState
 * while this listener is the delegate, apart from the referrer and consent it records
 * unconditionally.
 */
package ads.listener;

import android.util.Log;

import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;

import java.util.List;

import util.StringDecoder;

public class LoggingListener
        implements EventListener {

    /**
     * Static, so one tag is computed at class load and shared by every instance.
     */
    private static String tag = StringDecoder.decode(new byte[]{}, "");


    @Override
    public void onDebug(String paramString) {
        // Every callback here logs at error priority, including onDebug and onWarning, so
        // filtering by log level does not separate them.
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public void onWarning(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public void onPause(String paramString) {
        // The message argument is dropped. Only onDebug, onWarning, onStop,
        // onInterstitialAdClicked, onRewardedVideoAdClosed, onEvent, onResume, onConsentChanged
        // and onReferrer append their argument.
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onStop(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public boolean onSchedule(String paramString) {
        // Returning true means ListenerRouter never stores a schedule value while this delegate is
        // active.
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onToken(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));

        return true;
    }

    @Override
    public void onInterstitialAdClicked(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public void onRewardedVideoAdClosed(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public void onClose(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onEvent(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public void onStart() {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean canSend(String paramString) {
        // The only callback that does not log; it just accepts the value.
        return true;
    }

    @Override
    public void onReport(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean onAttributionList(List<GameProduct> paramList) {
        // The list is not inspected, so null, empty and non-empty lists are all accepted alike.
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean allowEvents(List<com.appsflyer.GameEvent> paramList) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onInstallData(List<GameProduct> paramList) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onPurchaseList(List<GameItem> paramList) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean shouldSkip(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        // Always true, so ListenerRouter keeps no skip value and flushPending has none to replay.
        return true;
    }

    @Override
    public boolean allowHost(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean allowUrl(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onCacheKey(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onUserId(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean onVerify(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
        // Accepting here makes ListenerRouter.onVerify return true for every message.
        return true;
    }

    @Override
    public boolean onConsentChanged(boolean paramBoolean) {
        // String concatenation appends the boolean as the text "true" or "false".
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramBoolean);
        return true;
    }

    @Override
    public boolean onReferrer(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
        return true;
    }

    @Override
    public void onResume(String paramString) {
        Log.e(tag, StringDecoder.decode(new byte[]{}, "") + paramString);
    }

    @Override
    public void onSessionEnd(String paramString) {
        // The session-end message is ignored; only the fixed text is logged.
        Log.e(tag, StringDecoder.decode(new byte[]{}, ""));
    }
}
