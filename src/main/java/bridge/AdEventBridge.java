/*
 * Forwards listener callbacks to a Cocos2d-x JavaScript runtime by building a script string and
 * evaluating it on the GL thread. Each overridden callback calls sendEvent with its own decoded
 * event name, turning list arguments into JSON with JsonCodec and other values into strings.
 * sendEvent prefixes the script with a value chosen from ActivityTracker state and wraps the
 * escaped message. It then posts the script to the tracked Cocos2dxActivity. Callbacks that return
 * a boolean report only whether the script was posted.
 */
package bridge;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.GameEvent;
import com.appsflyer.JsonCodec;
import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;

import java.util.List;

import ads.listener.AbstractEventListener;
import ads.listener.ActivityTracker;
import Strings.StringDecoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdEventBridge extends AbstractEventListener {

    private final String defaultPrefix = StringDecoder.decode(new byte[]{}, "");

    private final String sandboxPrefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * Status code 1 takes priority; otherwise a non-empty status message becomes the prefix
     * itself, and the default applies only when the message is empty or null. Example: code 0 with
     * a message set returns that message.
     */
    private String resolvePrefix() {
        if (ActivityTracker.getInstance().getStatusCode() == 1) {
            return sandboxPrefix;
        }
        if (!TextUtils.isEmpty(ActivityTracker.getInstance().getStatusMessage())) {
            return ActivityTracker.getInstance().getStatusMessage();
        }
        return defaultPrefix;
    }

    @Override
    protected boolean sendEvent(String event, String message) {
        // Before the JS side reports ready the event is dropped, not queued, and the caller gets
        // false.
        if (!ActivityTracker.getInstance().jsReady) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        // The message goes through the inherited escapeForScript before it is spliced between
        // decoded fragments; the final local is captured by the runnable below.
        final String script = resolvePrefix() + StringDecoder.decode(new byte[]{}, "") + event + StringDecoder.decode(new byte[]{}, "") + escapeForScript(message) + StringDecoder.decode(new byte[]{}, "");
        // Only a Cocos2dxActivity can run the script; with any other activity, or none, the call
        // returns false. True means the runnable was posted, not that the script ran.
        if (ActivityTracker.getInstance().getActivity() instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) ActivityTracker.getInstance().getActivity()).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean onPurchaseList(List<GameItem> purchaseList) {
        // Lists are serialized to JSON before sending, and the result is the sendEvent outcome.
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(purchaseList));
    }

    @Override
    public void onDebug(String log) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), log);
    }

    @Override
    public void onEvent(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onResume(String activity) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), activity);
    }

    @Override
    public boolean shouldSkip(String adUnitId) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), adUnitId);
    }

    @Override
    public void onStop(String activity) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), activity);
    }

    @Override
    public boolean onCacheKey(String key) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), key);
    }

    @Override
    public void onPause(String activity) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onClose(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onInterstitialAdClicked(String adUnitId) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), adUnitId);
    }

    @Override
    public void onRewardedVideoAdClosed(String adUnitId) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), adUnitId);
    }

    @Override
    public void onReport(String message) {
        // Concatenating with an empty string turns a null message into the text null instead of
        // throwing.
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message + "");
    }

    @Override
    public boolean onReferrer(String message) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onSessionEnd(String activity) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean onAttributionList(List<GameProduct> attributionData) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(attributionData));
    }

    @Override
    public void onStart() {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onWarning(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean onConsentChanged(boolean agree) {
        // The flag is sent as the text true or false.
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), agree + "");
    }

    @Override
    public boolean onInstallData(List<GameProduct> attributionData) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(attributionData));
    }

    @Override
    public boolean allowEvents(List<GameEvent> eventList) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(eventList));
    }

    @Override
    public boolean allowHost(String host) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), host);
    }
}
