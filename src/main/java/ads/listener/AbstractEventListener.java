/*
 * Turns engine, ad and icon callbacks into calls of one abstract sendEvent, which each subclass
 * implements to reach the game's script. Each override only picks an event name and a string
 * message. Lifecycle and engine events take their name from StringDecoder.decode, while ad and
 * icon events use their own method name as a literal. Lists are serialized to JSON through the
 * shared JsonCodec before sending, and booleans become text. Void callbacks discard sendEvent's
 * result, while boolean ones return it unchanged, so their answer is whatever the subclass
 * reports.
 */
package ads.listener;

import com.appsflyer.GameEvent;
import com.appsflyer.JsonCodec;
import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;

import java.util.List;

import callback.IconEventCallback;
import listeners.AdListener;

import util.StringDecoder;

/**
 * An engine's delegate: every event goes to the game's JS through {@link #sendEvent}, lists as JSON;
 * a boolean answer is whether the JS took it. It also hears the ads (by site id) and the icons (as JSON),
 * whose events go to the JS under their method names.
 */
public abstract class AbstractEventListener implements EventListener, AdListener, IconEventCallback {

    /**
     * Subclasses deliver the named event with its message text; the returned flag becomes the
     * answer of every boolean callback here.
     */
    protected abstract boolean sendEvent(String event, String message);

    /** The text as it stands inside a JS string literal, in either quote. */
    protected static String escapeForScript(String text) {
        // JSONObject.quote escapes backslashes, double quotes and control characters and wraps the
        // result in double quotes. The substring strips those two quotes and the replace escapes
        // single quotes, so for it's "a" the result is it\'s \"a\".
        String quoted = org.json.JSONObject.quote(text);
        return quoted.substring(1, quoted.length() - 1).replace("'", "\\'");
    }

    @Override
    public void onSessionEnd(String message) {
        // The event name is built at run time by StringDecoder.decode rather than written as a
        // literal, as in every engine callback below.
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onResume(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onEvent(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onWarning(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onDebug(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onStart() {
        // With no message to pass, an empty string is sent as the payload.
        sendEvent(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onReport(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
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
    public void onPause(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onStop(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public void onClose(String message) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean onVerify(String message) {
        // From here on each callback returns sendEvent's answer instead of ignoring it.
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean onToken(String token) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), token);
    }

    @Override
    public boolean onConsentChanged(boolean agree) {
        // String concatenation turns the flag into the text true or false.
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), agree + "");
    }

    @Override
    public boolean onCacheKey(String key) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), key);
    }

    @Override
    public boolean onUserId(String userId) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), userId);
    }

    @Override
    public boolean onInstallData(List<GameProduct> list) {
        // The list is serialized with the shared JsonCodec, so the script receives a JSON array
        // string; the other list callbacks do the same.
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public boolean onPurchaseList(List<GameItem> list) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public boolean onAttributionList(List<GameProduct> list) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public boolean onReferrer(String referrer) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), referrer);
    }

    @Override
    public boolean onSchedule(String value) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean canSend(String value) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean shouldSkip(String adUnitId) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), adUnitId);
    }

    @Override
    public boolean allowEvents(List<GameEvent> list) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(list));
    }

    @Override
    public boolean allowHost(String host) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), host);
    }

    @Override
    public boolean allowUrl(String url) {
        return sendEvent(StringDecoder.decode(new byte[]{}, ""), url);
    }

    @Override
    public void onAdLoaded(String siteId) {
        // Ad events use their own method name as the event name and pass the site id unchanged.
        sendEvent("onAdLoaded", siteId);
    }

    @Override
    public void onAdLoadFailed(String siteId) {
        sendEvent("onAdLoadFailed", siteId);
    }

    @Override
    public void onAdDisplayed(String siteId) {
        sendEvent("onAdDisplayed", siteId);
    }

    @Override
    public void onAdClicked(String siteId) {
        sendEvent("onAdClicked", siteId);
    }

    @Override
    public void onAdHidden(String siteId) {
        sendEvent("onAdHidden", siteId);
    }

    @Override
    public void onAdRewarded(String siteId) {
        sendEvent("onAdRewarded", siteId);
    }

    @Override
    public void onImpression(String json) {
        // Icon events forward their JSON text as it is, without parsing it.
        sendEvent("onImpression", json);
    }

    @Override
    public void onClick(String json) {
        sendEvent("onClick", json);
    }

    @Override
    public void onReward(String json) {
        sendEvent("onReward", json);
    }

    @Override
    public void onRewardClick(String json) {
        sendEvent("onRewardClick", json);
    }
}
