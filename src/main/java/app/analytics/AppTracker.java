/*
 * Static facade that routes app analytics calls into one shared Tracker held in a static field.
 * Most public track methods follow the same path: check that the tracker exists, drop empty event
 * names, optionally check the event with EventValidator, wrap the arguments in a Payload subtype,
 * and pass it to dispatchEvent, which calls instance.track with a queue flag. initSdk must run
 * before any of this takes effect. It stores the context, records the user id and a start time,
 * starts a SessionTracker whose callbacks report session data, picks EngineImpl or EventQueue2,
 * and sends two startup events. Two setters post work to the main handler that writes settings to
 * preferences and then resets retries and flushes the tracker.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AttributionEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.json.EventPayload;
import app.json.LabelPairPayload;
import app.json.MapPayload;
import app.json.NamedPairPayload;
import app.json.ObjectPayload;
import app.json.EmptyPayload;
import app.json.IntPayload;
import app.json.Payload;
import app.json.StringPairPayload;
import app.json.TokenPairPayload;
import app.lifecycle.SessionListener;
import app.lifecycle.SessionTracker;
import app.util.Strings;
import app.validation.EventValidator;
import tracking.EventTracker;

/**
 * All members are static, so every caller in the process shares the same tracker and the same
 * preference writes through AppUtils.
 */
public class AppTracker {
    /**
     * Null until initSdk assigns it. Nearly every public method checks it, logs an error and
     * returns while it is null, so events sent before initialization are dropped, not buffered
     * here.
     */
    private static Tracker instance;
    /**
     * Log tag used by this class's error logs. getTag exposes it to the runnables posted to the
     * main handler and to the session listener.
     */
    private static String tag = Strings.decode(new byte[]{}, "");

    /**
     * Package-level entry point used by the session listener's onIdle callback. It forwards to
     * pauseSdk.
     */
    static void pause() {
        pauseSdk();
    }

    static String getTag() {
        return tag;
    }

    /**
     * Drops the event without logging when the name is empty or EventValidator rejects the name
     * and params pair. Otherwise both strings go into a StringPairPayload, and useQueue is passed
     * through unchanged to instance.track.
     */
    public static void trackEvent(String event, String params, boolean useQueue) {
        if (instance == null) {
            Log.e(tag, Strings.decode(new byte[]{}, ""));
            return;
        }
        Strings.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (!EventValidator.getInstance().isValid(event, params)) {
            String log = Strings.decode(new byte[]{}, "") + event;
            return;
        }
        String name = Strings.decode(new byte[]{}, "");
        StringPairPayload payload = new StringPairPayload(event, params);
        dispatchEvent(name, payload, useQueue);
    }

    /**
     * Both arguments must be non-empty, or only an error is logged. The storing and flushing run
     * later on the main handler, so this method returns before the preferences are written.
     */
    public static void setServerUrl(final String string1, final String string2) {
        if (instance == null) {
            Log.e(tag, Strings.decode(new byte[]{}, ""));
            return;
        }
        if (!TextUtils.isEmpty(string1) && !TextUtils.isEmpty(string2)) {
            Strings.decode(new byte[]{}, "");
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    String str = Strings.decode(new byte[]{}, "") + string1 + Strings.decode(new byte[]{}, "") + string2;
                    com.appsflyer.LogUtil.debug(AppTracker.getTag(), str);
                    String url = string2;
                    // Removes at most one trailing slash from string2: "abc/" becomes "abc", and
                    // "abc//" becomes "abc/". The isEmpty check before posting keeps the index at
                    // zero or above.
                    int urlLength = url.length() - 1;
                    if (url.charAt(urlLength) == '/') {
                        urlLength = url.length() - 1;
                        url = url.substring(0, urlLength);
                    }
                    Context context = AppContext.getContext();
                    String key = Strings.decode(new byte[]{}, "");
                    // The trimmed value is stored here, but the debug log and the EventTracker
                    // call below use the untrimmed string2.
                    AppUtils.putString(context, key, url);
                    String str3 = Strings.decode(new byte[]{}, "") + string2;
                    com.appsflyer.LogUtil.debug(AppTracker.getTag(), str3);
                    key = Strings.decode(new byte[]{}, "");
                    AppUtils.putString(context, key, string1);
                    // Runs only after both preference writes, so the retry reset and flush happen
                    // once the new values are stored.
                    instance.resetRetriesAndFlush();
                    Context mContext = AppContext.getContext();
                    String str4 = Strings.decode(new byte[]{}, "");
                    // Any failure from EventTracker is printed and swallowed, so it cannot abort
                    // the runnable after the preferences have been saved.
                    try {
                        EventTracker.logEventWithValue(mContext, str4, string2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            return;
        }
        String log = Strings.decode(new byte[]{}, "");
        Log.e(tag, log);
    }

    /**
     * Has the same null and empty-name checks as trackEvent but no validation, and is always
     * queued. The value may be null or empty and goes into TokenPairPayload as it is.
     */
    public static void trackCustomEvent(String event, String value) {
        if (instance == null) {
            Log.e(tag, Strings.decode(new byte[]{}, ""));
            return;
        }
        String log = Strings.decode(new byte[]{}, "") + event;
        if (TextUtils.isEmpty(event)) {
            return;
        }
        String str = Strings.decode(new byte[]{}, "");
        TokenPairPayload payload = new TokenPairPayload(event, value);
        dispatchEvent(str, payload, true);
    }

    /**
     * Logs an error when the tracker is missing, otherwise calls instance.onPause. It is reached
     * through pause from the idle callback.
     */
    private static void pauseSdk() {
        Strings.decode(new byte[]{}, "");
        if (instance == null) {
            String str2 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str2);
        } else {
            instance.onPause();
        }
    }

    /**
     * Unlike pauseSdk, this does nothing at all when the tracker is missing.
     */
    private static void resumeSdk() {
        Strings.decode(new byte[]{}, "");
        if (instance != null) {
            instance.onResume();
        }
    }

    /**
     * initSdk reads this once to choose the Tracker type, so changing ReportConfig after
     * initialization does not replace the existing instance.
     */
    public static boolean isReady() {
        return ReportConfig.isEnabled();
    }

    /**
     * Returns the empty string when nothing has been stored under the key.
     */
    public static String getStoredId() {
        Context context = AppContext.getContext();
        String key = Strings.decode(new byte[]{}, "");
        return AppUtils.getString(context, key, "");
    }

    /**
     * Reads the field into a local before the null check and does not clear the field. Later calls
     * still reach the stopped tracker, and initSdk will not build a new one.
     */
    public static void stop() {
        Tracker s = instance;
        if (s == null) {
            return;
        }
        s.stop();
    }

    /**
     * Takes the user id from ReportConfig and falls back to a fixed key when that id is empty,
     * then runs the full initSdk path.
     */
    public static void init(Application application) {
        String key = ReportConfig.getUserId();
        if (TextUtils.isEmpty(key)) {
            key = Strings.decode(new byte[]{}, "");
        }
        initSdk(application, key);
    }

    /**
     * Exceptions from AttributionEvents are printed and swallowed, so a failing attribution call
     * never interrupts the caller's own dispatch.
     */
    private static void trackUrl(String gslUrl) {
        try {
            AttributionEvents.trackEvent(gslUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is parsed as JSON by trackStringEvent, not sent as plain text. The event is not
     * queued.
     */
    public static void trackUrlEvent(String eventName, String title) {
        trackStringEvent(eventName, title, false);
    }

    /**
     * Dispatches a NamedPairPayload. Only when a non-empty eventUrl ends with a fixed suffix is it
     * also passed to attribution through trackUrl.
     */
    public static void trackLink(String eventUrl, String title, boolean useQueue) {
        if (instance == null) {
            Log.e(tag, Strings.decode(new byte[]{}, ""));
            return;
        }
        String log = Strings.decode(new byte[]{}, "") + eventUrl;
        if (TextUtils.isEmpty(eventUrl)) {
            return;
        }
        String str = Strings.decode(new byte[]{}, "");
        NamedPairPayload payload = new NamedPairPayload(eventUrl, title);
        dispatchEvent(str, payload, useQueue);
        if (eventUrl.endsWith(Strings.decode(new byte[]{}, ""))) {
            trackUrl(eventUrl);
        }
    }

    /**
     * The context is set on every call, but the rest runs only while instance is null. If building
     * the Tracker below throws, instance stays null, and a later call repeats the whole block,
     * including starting another SessionTracker.
     */
    public static void initSdk(Application application, String appId) {
        AppContext.setContext(application);
        if (instance == null) {
            ReportConfig.setUserId(appId);
            String str4 = Strings.decode(new byte[]{}, "") + appId;
            String key = Strings.decode(new byte[]{}, "");
            // Saves the initialization time in epoch milliseconds under a preference key.
            long value = System.currentTimeMillis();
            AppUtils.putLong(AppContext.getContext(), key, value);
            try {
                // Session tracking starts before the tracker exists. onSessionStart checks for
                // null, so an early callback does nothing. A failure here is swallowed so that
                // tracker creation still runs.
                SessionTracker sessionTracker = new SessionTracker();
                SessionListener sessionListener = new SessionListener() {
                    @Override
                    public void onSessionStart() {
                        if (instance != null) {
                            instance.restartFlushTimer();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onIdle() {
                        // Idle is the only listener event that pauses the tracker. Activity resume
                        // and pause callbacks are ignored.
                        AppTracker.pause();
                    }

                    @Override
                    public void onActivityEnd(String sessionId, long sessionStart, String key, long start, long duration) {
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long sessionStart, long duration) {
                        try {
                            Context mContext = AppContext.getContext();
                            String key = Strings.decode(new byte[]{}, "");
                            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                            // The cast to int wraps for durations above 2147483647, which would
                            // arrive as a negative value.
                            int dur = (int) duration;
                            EventTracker.logEventWithDuration(mContext, key, mHashMap, dur);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onUsageReport(String sessionId, long sessionStart, long reportStart, long duration) {
                        // The three reports sit in separate try blocks, so an exception in one
                        // does not skip the others.
                        try {
                            Context mContext = AppContext.getContext();
                            String key = Strings.decode(new byte[]{}, "");
                            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                            int dur = (int) duration;
                            EventTracker.logEventWithDuration(mContext, key, mHashMap, dur);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            Context mContext = AppContext.getContext();
                            String key = Strings.decode(new byte[]{}, "");
                            EventTracker.logEvent(mContext, key);
                        } catch (Exception ex) {
                        }
                        try {
                            HashMap<String, Object> mHashMap = new HashMap<String, Object>();
                            JSONObject mJSONObject = new JSONObject();
                            String key = Strings.decode(new byte[]{}, "");
                            mJSONObject.put(key, sessionId);
                            key = Strings.decode(new byte[]{}, "");
                            mJSONObject.put(key, sessionStart);
                            key = Strings.decode(new byte[]{}, "");
                            mJSONObject.put(key, reportStart);
                            key = Strings.decode(new byte[]{}, "");
                            // Divides the duration by 1000.0, so a duration of 90500 is stored as
                            // 90.5.
                            double d = duration / 1000.0;
                            mJSONObject.put(key, d);

                            key = Strings.decode(new byte[]{}, "");
                            mHashMap.put(key, mJSONObject);
                            key = Strings.decode(new byte[]{}, "");
                            // Sends the nested session object as a map event with useQueue true
                            // and validation off, so EventValidator never sees it.
                            trackMapEventChecked(key, mHashMap, true, false);
                            AppTracker.getTag();
                            StringBuilder stringBuilder = new StringBuilder();
                            String key2 = Strings.decode(new byte[]{}, "");
                            String log = stringBuilder.append(key2).append(d).toString();
                        } catch (Exception e) {
                        }
                    }
                };
                sessionTracker.start(application, sessionListener);
            } catch (Exception e) {
            }

            try {
                // The implementation is chosen once, from ReportConfig.isEnabled at this moment.
                // An exception in either constructor is swallowed and leaves instance null.
                if (isReady()) {
                    instance = new EngineImpl();
                    String str3 = Strings.decode(new byte[]{}, "");
                    String log = str3 + (appId);
                } else {
                    instance = new EventQueue2();
                    String str3 = Strings.decode(new byte[]{}, "");
                    String log = str3 + (appId);
                }
            } catch (Exception ex) {
            }

            try {
                // Anonymous HashMap subclass whose initializer block adds two fixed key and value
                // pairs before the map is sent.
                HashMap<String, Object> map = new HashMap<String, Object>() {
                    {
                        String key = Strings.decode(new byte[]{}, "");
                        String value = Strings.decode(new byte[]{}, "");
                        this.put(key, value);
                        key = Strings.decode(new byte[]{}, "");
                        value = Strings.decode(new byte[]{}, "");
                        this.put(key, value);
                    }
                };
                key = Strings.decode(new byte[]{}, "");
                boolean overwrite = false;
                boolean withCheck = false;
                // The flag named overwrite fills the useQueue parameter, so this startup event is
                // sent unqueued and without validation.
                trackMapEventChecked(key, map, overwrite, withCheck);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String launchKey = Strings.decode(new byte[]{}, "");
            // The launch event carries a null map. With validation off, the null goes straight
            // into MapPayload. useQueue is true.
            HashMap<String, Object> mHashMap = null;
            boolean overwrite = true;
            boolean withCheck = false;
            trackMapEventChecked(launchKey, mHashMap, overwrite, withCheck);
            // Failure of this EventTracker call is printed and does not undo the initialization
            // done above.
            try {
                Context mContext = AppContext.getContext();
                String key1 = Strings.decode(new byte[]{}, "");
                EventTracker.logEvent(mContext, key1);
                Strings.decode(new byte[]{}, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a fixed event name with an EmptyPayload, always queued.
     */
    public static void trackLaunch() {
        if (instance == null) {
            String str3 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str3);
            return;
        }
        Strings.decode(new byte[]{}, "");
        String key = Strings.decode(new byte[]{}, "");
        EmptyPayload payload = new EmptyPayload();
        boolean useQueue = true;
        dispatchEvent(key, payload, useQueue);
    }

    /**
     * Queued and not validated. The value may be empty and goes into LabelPairPayload as it is.
     */
    public static void trackEventUrl(String event, String value) {
        if (instance == null) {
            Log.e(tag, Strings.decode(new byte[]{}, ""));
            return;
        }
        String log = Strings.decode(new byte[]{}, "") + event;
        if (TextUtils.isEmpty(event)) {
            return;
        }
        String str = Strings.decode(new byte[]{}, "");
        LabelPairPayload labelPairPayload = new LabelPairPayload(event, value);
        dispatchEvent(str, labelPairPayload, true);
    }

    /**
     * Not queued. Unlike most entry points, this path skips the empty-name check.
     */
    public static void trackEventJson(String eventName, JSONObject args) {
        boolean useQueue = false;
        trackJsonEventSync(eventName, args, useQueue);
    }

    /**
     * Goes through trackEvent, so the event is validated and sent unqueued.
     */
    public static void trackEventText(String eventName, String title) {
        boolean useQueue = false;
        trackEvent(eventName, title, useQueue);
    }

    /**
     * Writes the static flag directly. It does not depend on initialization and applies to any
     * code that reads DebugFlags.
     */
    public static void setDebugMode(boolean enabled) {
        DebugFlags.enabled = enabled;
    }

    /**
     * Reads from SettingsReader and does not use the tracker, so it works before initSdk.
     */
    public static String getSdkUid() {
        return SettingsReader.readAppId();
    }

    /**
     * Arguments are matched by position. transactionId arrives in trackPurchaseDetailed's category
     * slot, and the four nulls fill productName, description, attribution and principal.
     */
    public static void trackPurchase(String productId, String transactionId, String revenue, String currency, String method, double quantity) {
        String productName = null;
        String category = null;
        String coupon = null;
        String attribution = null;
        trackPurchaseDetailed(productId, transactionId, revenue, currency, method, quantity, productName, category, coupon, attribution);
    }

    /**
     * The float quantity is widened to double, so 0.1f arrives as 0.10000000149011612.
     */
    public static void trackPurchaseFloat(String productId, String transactionId, String revenue, String currency, String method, float quantity) {
        String productName = null;
        String category = null;
        String coupon = null;
        String attribution = null;
        trackPurchaseDetailed(productId, transactionId, revenue, currency, method, quantity, productName, category, coupon, attribution);
    }

    /**
     * Produces two reports: a JSON summary through reportPurchase, sent unqueued, and an
     * EventPayload sent queued. productId, revenue and currency appear only in the second report.
     */
    public static void trackPurchaseDetailed(String productId, String category, String revenue, String currency, String method, double quantity, String productName, String description, String attribution, String principal) {
        if (instance == null) {
            String str5 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str5);
            return;
        }
        String log = Strings.decode(new byte[]{}, "") + productId + Strings.decode(new byte[]{}, "") + category + Strings.decode(new byte[]{}, "") + method + Strings.decode(new byte[]{}, "") + quantity;
        reportPurchase(category, method, quantity, productName, description, attribution, principal, null, null);
        String key = Strings.decode(new byte[]{}, "");
        EventPayload payload = new EventPayload(productId, category, revenue, currency, method, quantity, productName, description, attribution, principal);
        dispatchEvent(key, payload, true);
    }

    /**
     * Same two-part flow as trackPurchaseDetailed, with coupon and promo added to both the JSON
     * summary and the twelve-argument EventPayload.
     */
    public static void trackPurchaseFull(String productId, String category, String revenue, String currency, String method, double quantity, String productName, String description, String attribution, String principal, String coupon, String promo) {
        if (instance == null) {
            String str5 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str5);
            return;
        }
        String log = Strings.decode(new byte[]{}, "") + productId + Strings.decode(new byte[]{}, "") + category + Strings.decode(new byte[]{}, "") + method + Strings.decode(new byte[]{}, "") + quantity + Strings.decode(new byte[]{}, "") + productName + Strings.decode(new byte[]{}, "") + coupon;
        reportPurchase(category, method, quantity, productName, description, attribution, principal, coupon, promo);
        String key = Strings.decode(new byte[]{}, "");
        EventPayload payload = new EventPayload(productId, category, revenue, currency, method, quantity, productName, description, attribution, principal, coupon, promo);
        dispatchEvent(key, payload, true);
    }

    /**
     * The fields go into an inner object, and a fixed pair plus that inner object go into the
     * outer one. Under org.json, putting a null value removes the key, so absent purchase fields
     * are simply left out.
     */
    private static void reportPurchase(String category, String method, double quantity, String productName, String description, String attribution, String principal, String coupon, String promo) {
        JSONObject json = null;
        JSONObject inner = null;
        try {
            json = new JSONObject();
            inner = new JSONObject();
            String key = Strings.decode(new byte[]{}, "");
            inner.put(key, method);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, category);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, productName);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, description);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, attribution);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, principal);
            key = Strings.decode(new byte[]{}, "");
            // JSONObject rejects NaN and infinite doubles with an exception. That is caught below
            // and the summary is skipped, but the caller still dispatches its EventPayload.
            inner.put(key, quantity);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, coupon);
            key = Strings.decode(new byte[]{}, "");
            inner.put(key, promo);
            key = Strings.decode(new byte[]{}, "");
            String value = Strings.decode(new byte[]{}, "");
            json.put(key, value);
            key = Strings.decode(new byte[]{}, "");
            json.put(key, inner);
            key = Strings.decode(new byte[]{}, "");
            trackEventJson(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that sends unqueued.
     */
    public static void trackCount(String eventName, int count) {
        boolean useQueue = false;
        trackCount(eventName, count, useQueue);
    }

    /**
     * After the IntPayload is dispatched, every non-empty event name also goes to attribution
     * through trackUrl, with no suffix filter as in trackLink.
     */
    public static void trackCount(String event, int count, boolean useQueue) {
        if (instance == null) {
            String str4 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str4);
            return;
        }
        String log = Strings.decode(new byte[]{}, "") + event;
        if (TextUtils.isEmpty(event)) {
            return;
        }
        String key = Strings.decode(new byte[]{}, "");
        IntPayload intPayload = new IntPayload(event, count);
        dispatchEvent(key, intPayload, useQueue);
        trackUrl(event);
    }

    /**
     * Delegates to trackLink unqueued, so the suffix check for attribution still applies.
     */
    public static void trackEventSimple(final String eventName, final String title) {
        boolean useQueue = false;
        trackLink(eventName, title, useQueue);
    }

    /**
     * Validated and sent unqueued.
     */
    public static void trackMapEvent(String name, Map<String, Object> payload) {
        boolean useQueue = false;
        trackMapEventSync(name, payload, useQueue);
    }

    /**
     * Always turns validation on, leaving only the queue choice to the caller.
     */
    public static void trackMapEventSync(String name, Map<String, Object> payload, boolean useQueue) {
        boolean validate = true;
        trackMapEventChecked(name, payload, useQueue, validate);
    }

    /**
     * Shared entry for map events. Validation is optional here, and the startup and usage reports
     * in initSdk call it with validation off.
     */
    public static void trackMapEventChecked(String name, Map<String, Object> payload, boolean useQueue, boolean validate) {
        if (instance == null) {
            String str4 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str4);
            return;
        }
        Strings.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (validate) {
            if (!EventValidator.getInstance().isValid(name, payload)) {
                String log = Strings.decode(new byte[]{}, "") + name;
                return;
            }
        }
        String str3 = Strings.decode(new byte[]{}, "");
        MapPayload payload2 = new MapPayload(name, payload);
        dispatchEvent(str3, payload2, useQueue);
    }

    /**
     * Puts the name under one key and the data under another, but adds the data only when it is
     * non-null. The wrapper is sent through trackEventJson, so it is unqueued.
     */
    public static void trackJsonEvent(String name, JSONObject data) {
        try {
            JSONObject target = new JSONObject();
            String key = Strings.decode(new byte[]{}, "");
            target.put(key, name);
            if (data != null) {
                key = Strings.decode(new byte[]{}, "");
                target.put(key, data);
            }
            key = Strings.decode(new byte[]{}, "");
            trackEventJson(key, target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No empty-name check here. A null payload goes into ObjectPayload as it is.
     */
    public static void trackJsonEventSync(String name, JSONObject payload, boolean useQueue) {
        if (instance == null) {
            String str3 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str3);
        } else {
            Strings.decode(new byte[]{}, "");
            String str1 = Strings.decode(new byte[]{}, "");
            ObjectPayload objectPayload = new ObjectPayload(name, payload);
            dispatchEvent(str1, objectPayload, useQueue);
        }
    }

    /**
     * The value must be JSON object text. A null value or text such as "[1]" makes the JSONObject
     * constructor throw, which is printed, and nothing is tracked.
     */
    public static void trackStringEvent(String eventName, String value, boolean useQueue) {
        if (instance == null) {
            String str4 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str4);
            return;
        }
        Strings.decode(new byte[]{}, "");
        try {
            JSONObject json;
            json = new JSONObject(value);
            trackJsonEventSync(eventName, json, useQueue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed-queue wrapper around dispatchEvent.
     */
    private static void queueEvent(String eventName, Payload payload) {
        boolean useQueue = true;
        dispatchEvent(eventName, payload, useQueue);
    }

    /**
     * The single point where events reach the Tracker. It repeats the null check, logging an error
     * instead of throwing when called before initialization.
     */
    private static void dispatchEvent(String eventName, Payload payload, boolean useQueue) {
        if (instance != null) {
            instance.track(eventName, payload, useQueue);
            return;
        }
        String str3 = Strings.decode(new byte[]{}, "");
        Log.e(tag, str3);
    }

    public static void trackTimedUrl(final long timeTaken, final String module, final String purchase) {
        if (instance == null) {
            String str2 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str2);
            return;
        }
        // Requires a positive time and two non-empty strings. For example, a timeTaken of 0 only
        // logs an error.
        if (timeTaken > 0L && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(purchase)) {
            Strings.decode(new byte[]{}, "");
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    String str = Strings.decode(new byte[]{}, "") + timeTaken + Strings.decode(new byte[]{}, "") + module + Strings.decode(new byte[]{}, "") + purchase;
                    com.appsflyer.LogUtil.debug(AppTracker.getTag(), str);
                    String url = purchase;
                    // Removes one trailing slash, the same way as setServerUrl, before the two
                    // replacements below.
                    int urlLength = purchase.length() - 1;
                    if (url.charAt(urlLength) == '/') {
                        urlLength = purchase.length() - 1;
                        url = purchase.substring(0, urlLength);
                    }
                    url = url.replace(Strings.decode(new byte[]{}, ""), "");
                    String target = Strings.decode(new byte[]{}, "");
                    String processedUrl = Strings.decode(new byte[]{}, "");
                    // The two fixed replacements run in order on the already trimmed text, so the
                    // second one sees the result of the first.
                    url = url.replace(target, processedUrl);
                    String key = Strings.decode(new byte[]{}, "");
                    com.appsflyer.LogUtil.debug(AppTracker.getTag(), key + url);
                    Context mContext = AppContext.getContext();
                    String str2 = Strings.decode(new byte[]{}, "");
                    AppUtils.putString(mContext, str2, url);
                    mContext = AppContext.getContext();
                    str2 = Strings.decode(new byte[]{}, "");
                    AppUtils.putLong(mContext, str2, timeTaken);
                    mContext = AppContext.getContext();
                    String str1 = Strings.decode(new byte[]{}, "");
                    // timeTaken is stored twice, as a long and as its decimal text, so 1500 is
                    // saved as 1500L and as "1500" under separate keys.
                    AppUtils.putString(mContext, str1, "" + timeTaken);
                    mContext = AppContext.getContext();
                    String str3 = Strings.decode(new byte[]{}, "");
                    AppUtils.putString(mContext, str3, module);
                    // Runs after all four preference writes, like the flush in setServerUrl.
                    instance.resetRetriesAndFlush();
                }
            });
            return;
        }
        String key1 = Strings.decode(new byte[]{}, "");
        Log.e(tag, key1);
    }

    /**
     * Forwards the flag to the tracker. Before initialization it only logs, so the setting is
     * lost, not remembered.
     */
    public static void setEnabled(boolean enabled) {
        String key3 = Strings.decode(new byte[]{}, "");
        String totalMinutes4 = "" + enabled;
        String log = key3 + totalMinutes4;
        if (instance == null) {
            String str3 = Strings.decode(new byte[]{}, "");
            Log.e(tag, str3);
        } else {
            instance.setEnabled(enabled);
        }
    }

    /**
     * Writes straight to preferences without checking the tracker, so it works before initSdk. A
     * null customerId is passed through to AppUtils as it is.
     */
    public static void setCustomerId(String customerId) {
        Context context = AppContext.getContext();
        String key2 = Strings.decode(new byte[]{}, "");
        AppUtils.putString(context, key2, customerId);
    }

    public static void setCollectEnabled(boolean enabled) {
    }

    public static void noOp() {
    }

}
