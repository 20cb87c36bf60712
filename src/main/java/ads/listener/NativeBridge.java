/*
 * Exposes static methods that the game's script layer calls to reach native services: analytics
 * setup and remote settings through AnalyticsFacade, event reporting through AppTracker and
 * EventTimer, ad display and queries through AdManager, and device features such as vibration,
 * network state and locale. Methods that touch activities, views or ad state post a Runnable to
 * AppState's main handler, so they return before the work runs, and any exception inside surfaces
 * on the main thread rather than to the caller. Queries come in two forms: a plain return value,
 * and a callback form that hands the same result to ExportJavaFunction.CallBackToJS together with
 * the caller's callback object. startSession marks ActivityTracker as ready and, after a short
 * delay, dismisses the launch overlay and flushes pending listener work, so it is meant to be
 * called once the script side has loaded.
 */
package ads.listener;

import ads2.AdManager;

import app.launcher.AnalyticsFacade;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppState;
import com.appsflyer.SdkLifecycle;
import com.appsflyer.AttributionEvents;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import record.ShowRecord;

import strings.StringDecoder;

import app.analytics.AppTracker;

import app.util.AppInfo;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.EventTimer;
import app.util.LaunchOverlay;
import app.util.Vibration;

/**
 * Static entry points called from the game's JS layer; callback results go back through
 * {@link ExportJavaFunction#CallBackToJS}.
 */
public class NativeBridge {

    /**
     * Tag for the Log.e calls in sendMessage and setMapStatus; it is decoded once, when the class
     * is initialised.
     */
    private static String logTag = StringDecoder.decode(new byte[]{},
            "");

    /**
     * Returns the shared tag; showAd calls it on its skip paths and discards the result.
     */
    static String getTag() {
        return logTag;
    }

    //region 1.初始化
    public static void initWithConfig(String devKey, String appId, Object extras) {
        // Dev key, app id and extras go straight to SdkLifecycle.init with no checks here; initSdk
        // later starts the lifecycle with the tracked activity.
        SdkLifecycle.init(devKey, appId, extras);
    }

    public static void setChannel(String userId) {
        StringDecoder.decode(new byte[]{},
                "");
        // The argument is stored as the analytics user id, which getUserId and callbackUserId
        // later read back.
        AnalyticsFacade.getInstance().setUserId(userId);
    }

    public static void setConfig(String configJson) {
        StringDecoder.decode(new byte[]{}, "");
        // The JSON text is handed to setOption unparsed, so any parsing and validation happen
        // inside AnalyticsFacade.
        AnalyticsFacade.getInstance().setOption(configJson);
    }

    public static void setSdkValue(String value) {
        StringDecoder.decode(new byte[]{},
                "");
        // The string is forwarded to AnalyticsEvents.log unchanged.
        com.appsflyer.AnalyticsEvents.log(value);
    }

    public static void setValueList(String json) {
        StringDecoder.decode(new byte[]{}, "");
        // The list is created before parsing so that AnalyticsFacade receives a list even when
        // parsing fails; entries added before a failure stay. For the array [1, 2, "x"], 1 and 2
        // are added, the cast of "x" throws, the catch swallows it, and [1, 2] is passed on.
        List<Integer> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            byte[] bs = new byte[8];
            int i = 0;
            bs[0] = 5;
            bs[1] = 13;
            bs[2] = 12;
            bs[3] = 3;
            bs[4] = 103;
            bs[5] = 92;
            bs[6] = 2;
            bs[7] = 17;
            // getJSONArray throws when the key is missing or its value is not an array, which
            // lands in the catch and leaves the list empty.
            JSONArray jsonArray = object.getJSONArray(StringDecoder.decode(bs, ""));
            for (; i < jsonArray.length(); i++) {
                // org.json keeps whole numbers that fit in an int as Integer, so only such
                // elements pass this cast; a decimal like 1.5 is a Double and throws
                // ClassCastException, ending the loop.
                list.add((Integer) jsonArray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, including after a caught parse failure.
        AnalyticsFacade.getInstance().setValueList(list);
    }

    public static void startService() {
        // Only posts a vibration cancel to the main thread; nothing is started here.
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Vibration.cancelVibration(AppState.getContext());
            }
        });
    }

    public static void initSdk() {
        StringDecoder.decode(new byte[]{}, "");

        try {
            // Any exception from starting the SDK is printed and swallowed, so the script caller
            // gets no sign that start-up failed.
            SdkLifecycle.start(ActivityTracker.getInstance().getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCountry2() {
        StringDecoder.decode(new byte[]{}, "");

        // Reads the JVM default locale rather than the app configuration used by getLocale;
        // getCountry returns an empty string when that locale has no region.
        String region = Locale.getDefault().getCountry();
        String logMessage = StringDecoder.decode(new byte[]{}, "") + region;
        return region;
    }

    public static void callbackEnabled(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        // Same value that isEnabled returns, delivered through the callback instead of as a return
        // value.
        boolean result = AnalyticsFacade.getInstance().isConnected();
        // The caller's callback object and the decoded second argument are passed through
        // unchanged with the result; this pattern repeats in every callback method below.
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void callbackCountry(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        // Reuses getCountry2 so that the callback and direct forms report the same region.
        String result = NativeBridge.getCountry2();
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void callbackNetworkState(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        // Same check as isNetworkAvailable, run on the caller's thread.
        boolean result = DeviceInfo.isNetworkConnected(AppState.getContext());
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void callbackUserId(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        // Reads back the id stored by setChannel.
        String result = AnalyticsFacade.getInstance().getUserId();
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""),
                result);
    }

    public static void callbackLocale(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        // Delegates to getLocale so both forms share its trimming.
        String result = NativeBridge.getLocale();
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
    }

    /**
     * Returns the locale of the app's configuration, cut down to its first two parts.
     */
    public static String getLocale() {
        StringDecoder.decode(new byte[]{}, "");

        // Reads the primary locale of the app's current resource configuration; toString gives its
        // language, country and variant joined together.
        String locale = AppState.getContext().getResources().getConfiguration().locale.toString();
        String logMessage = StringDecoder.decode(new byte[]{},
                "") + locale;
        // TextUtils.isEmpty covers both null and the empty string; either is returned without any
        // replacement or split.
        if (!TextUtils.isEmpty(locale)) {
            // The substitution runs before the split, so the split operates on the substituted
            // text.
            locale = locale.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            String[] parts = locale.split(StringDecoder.decode(new byte[]{}, ""));
            // Only three or more parts trigger trimming, keeping the first two joined by the
            // decoded separator; one or two parts leave the substituted string as it is.
            if (parts.length > 2) {
                locale = parts[0] + StringDecoder.decode(new byte[]{}, "") + parts[1];
            }
        }
        String resultMessage = StringDecoder.decode(new byte[]{},
                "") + locale;
        return locale;
    }

    public static String getUserId() {
        StringDecoder.decode(new byte[]{}, "");

        // Same value as callbackUserId, returned directly.
        String userId = AnalyticsFacade.getInstance().getUserId();
        String logMessage = StringDecoder.decode(new byte[]{}, "") + userId;
        return userId;
    }

    public static boolean isEnabled() {
        StringDecoder.decode(new byte[]{}, "");

        // Same connection state as callbackEnabled, returned directly.
        boolean result = AnalyticsFacade.getInstance().isConnected();
        String logMessage = StringDecoder.decode(new byte[]{}, "") + result;
        return result;
    }

    public static String getSetting(String tag, String defaultValue) {
        // Typed setting reads keyed by tag; each passes its default to the matching
        // AnalyticsFacade getter, which decides when to use it.
        return AnalyticsFacade.getInstance().getString(tag, defaultValue);
    }

    public static boolean getBoolean(String tag, boolean defaultValue) {
        return AnalyticsFacade.getInstance().getBoolean(tag, defaultValue);
    }

    public static float getFloat(String tag, float defaultValue) {
        return AnalyticsFacade.getInstance().getFloat(tag, defaultValue);
    }

    public static void refresh() {
        StringDecoder.decode(new byte[]{}, "");

        // Asks AnalyticsFacade to connect its socket again; the call runs on the caller's thread.
        AnalyticsFacade.getInstance().connectSocket();
    }
    //endregion

    //region 2.发送信息
    public static void sendMessage(String eventKey, String eventParam, boolean sameDay) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + eventKey + StringDecoder.decode(new byte[]{}, "") + sameDay;

        // A null or empty parameter is logged as an error and the event is dropped; the key itself
        // is not checked here.
        if (TextUtils.isEmpty(eventParam)) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Exceptions from the tracker are printed and swallowed, so a failed event is not reported
        // back to the script.
        try {
            AppTracker.trackStringEvent(eventKey, eventParam, sameDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendStringEvent(String eventKey, String eventParam) {
        // Shorthand for sendMessage with sameDay false.
        sendMessage(eventKey, eventParam, false);
    }

    public static void sendEventFlagged(String key, String value, boolean sameDay) {
        String logMessage = StringDecoder.decode(new byte[]{},
                "") + key + StringDecoder.decode(new byte[]{}, "") + value
                + StringDecoder.decode(new byte[]{}, "") + sameDay;

        // A key equal to this decoded string is dropped; a null key passes the check because
        // String.equals returns false for null.
        if (StringDecoder.decode(new byte[]{}, "")
                .equals(key)) {
            return;
        }
        // Unlike sendMessage, the value is not checked for emptiness before tracking.
        AppTracker.trackLink(key, value, sameDay);
    }

    public static void sendEventWithValue(String key, String param) {
        // Shorthand for sendEventFlagged with sameDay false.
        sendEventFlagged(key, param, false);
    }

    public static void setUserProperty(String key, String value) {
        StringDecoder.decode(new byte[]{},
                "");

        // The key and value pair is forwarded to AppTracker.setServerUrl.
        AppTracker.setServerUrl(key, value);
    }

    public static void sendLog(String key) {
        // Counts one occurrence of the key without the same-day flag.
        sendDebugEvent(key, false);
    }

    public static void sendDeviceEvent(final String key) {
        StringDecoder.decode(new byte[]{}, "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The key and context are read on the main thread when the Runnable runs.
                EventTimer.logDebug(AppState.getContext(), key);
            }
        });
    }

    /**
     * Falls back to the app id when no location is given.
     */
    public static void sendLocationEvent(final String location) {
        StringDecoder.decode(new byte[]{}, "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                String url = TextUtils.isEmpty(location) ? AppInfo.getAppId(AppState.getContext()) : location;
                // The activity and the token are looked up when the Runnable runs on the main
                // thread, not when the call is posted.
                AppUtils.openStorePage(ActivityTracker.getInstance().getActivity(), url, AnalyticsFacade.getInstance().getToken());
            }
        });
    }

    public static void openPackage(final String packageName) {
        String logMessage = StringDecoder.decode(new byte[]{},
                "") + packageName;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity is resolved on the main thread at run time.
                AppUtils.openPackage(ActivityTracker.getInstance().getActivity(), packageName);
            }
        });
    }

    public static void sendEvent(String name) {
        StringDecoder.decode(new byte[]{}, "");

        // Asks AdManager to refresh the ad unit of that name, synchronously on the caller's
        // thread.
        AdManager.getInstance().refreshAdUnit(name);
    }

    public static void sendWithLevel(String expenditureKey, String expenditureValue, int gtc) {
        StringDecoder.decode(new byte[]{}, "");

        Map<String, String> map = AppUtils.jsonToMap(expenditureValue);
        // When jsonToMap returns null, an empty map is used instead, so the event is still tracked
        // with its count; for example unparsable text still yields an event named by the key with
        // count gtc.
        NativeBridge.sendMapWithLevel(expenditureKey, map == null ? new HashMap<String, String>() : map, gtc);
    }

    public static void sendValueEvent(final String eventId, final String value) {
        StringDecoder.decode(new byte[]{},
                "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Id and raw value are tracked on the main thread.
                EventTimer.trackEvent(AppState.getContext(), eventId, value);
            }
        });
    }

    public static void sendParsedEvent(final String eventId, String param) {
        StringDecoder.decode(new byte[]{}, "");

        final Map<String, String> map = AppUtils.jsonToMap(param);
        // Unlike sendWithLevel, a null map drops the event entirely instead of sending it without
        // parameters.
        if (map != null) {
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventTimer.trackEventWithParams(AppState.getContext(), eventId, map);
                }
            });
        }
    }

    public static void sendMapWithLevel(final String expenditureKey, final Map<String, String> expenditureValue, final int gtc) {
        StringDecoder.decode(new byte[]{}, "");

        // sendWithLevel never passes null, but direct callers can, and in that case nothing is
        // posted.
        if (expenditureValue != null) {
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventTimer.trackEventWithCount(AppState.getContext(), expenditureKey, expenditureValue, gtc);
                }
            });
        }
    }

    public static void setLevel(final int gtc) {
        StringDecoder.decode(new byte[]{}, "");
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The level is applied to AdManager on the main thread.
                AdManager.getInstance().setAdLevel(gtc);
            }
        });
    }

    public static void setStatus(int gtc, String taskId) {
        String logMessage = StringDecoder.decode(new byte[]{}, "")
                + gtc;

        try {
            // Exceptions from reporting are printed and swallowed.
            AnalyticsFacade.getInstance().reportEventWithValue(gtc, taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusPair(int gtc, String gtcId, String taskId) {
        String logMessage = StringDecoder.decode(new byte[]{},
                "") + gtc;

        try {
            // Same reporting as setStatus, with an extra id passed along.
            AnalyticsFacade.getInstance().reportEvent(gtc, gtcId, taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMapStatus(int gtc, String errorMessage) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + gtc;

        try {
            Map<String, String> map = AppUtils.jsonToMap(errorMessage);
            // Only a non-null, non-empty map is reported; otherwise the raw text is logged as an
            // error under the shared tag.
            if (map != null && !map.isEmpty()) {
                AnalyticsFacade.getInstance().reportEventWithParams(gtc, map);
            } else {
                Log.e(logTag, StringDecoder.decode(new byte[]{}, "") + errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setWindowLabel(final String revenueAmount, final int revenueType) {
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The string argument is read as a JSON vibration pattern and the int is passed
                // alongside it.
                Vibration.vibratePatternFromJson(AppState.getContext(), revenueAmount, revenueType);
            }
        });
    }

    public static void setWindow(final int millisecond, final int amplitude) {
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // One vibration with the given duration in milliseconds and amplitude, run on the
                // main thread.
                Vibration.vibrateOneShot(AppState.getContext(), millisecond, amplitude);
            }
        });
    }

    public static void callbackEventExists(Object callback, String key) {
        StringDecoder.decode(new byte[]{}, "");

        // The showing state is checked synchronously and returned through the callback.
        boolean result = AdManager.getInstance().isAdShowing(key);
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static void callbackTrackResult(Object callback, final String key) {
        StringDecoder.decode(new byte[]{}, "");

        // pauseAds runs before the check, so the reported result reflects the state after pausing;
        // the callback gets the result before clearAdUnit is scheduled, and the clear only happens
        // when the result was true.
        AdManager.getInstance().pauseAds(key);
        boolean result = AdManager.getInstance().isAdShowing(key);
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
        if (result) {
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().clearAdUnit(key);
                }
            });
        }
    }

    public static boolean trackEvent(final String key) {
        StringDecoder.decode(new byte[]{}, "");

        AdManager.getInstance().pauseAds(key);
        // Same pause, check and deferred clear as callbackTrackResult, but the result is returned
        // instead of sent through a callback.
        if (AdManager.getInstance().isAdShowing(key)) {
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().clearAdUnit(key);
                }
            });
            return true;
        }
        return false;
    }

    public static void flush() {
        StringDecoder.decode(new byte[]{},
                "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // AdManager is started on the main thread.
                AdManager.getInstance().start();
            }
        });
    }

    public static void callbackTimestamp(Object callback) {
        StringDecoder.decode(new byte[]{}, "");

        // Server time from AnalyticsFacade, the same value getTimestamp returns.
        long result = AnalyticsFacade.getInstance().getServerTime();
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), result);
    }

    public static long getTimestamp() {
        StringDecoder.decode(new byte[]{}, "");

        return AnalyticsFacade.getInstance().getServerTime();
    }

    public static void sendMapEvent(final String eventName, final Map<String, String> eventMap) {
        StringDecoder.decode(new byte[]{}, "");

        // A null map means nothing is posted.
        if (eventMap != null) {
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventTimer.trackEventWithParams(AppState.getContext(), eventName, eventMap);
                }
            });
        }
    }

    public static void sendJsonEvent(String key, JSONObject param, boolean sameDay) {
        // Runs on the caller's thread; nothing is posted to the main handler.
        AppTracker.trackJsonEventSync(key, param, sameDay);
    }

    public static void cacheEvent(String key) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + key;

        // The key is handed to AnalyticsFacade as its unit placement.
        AnalyticsFacade.getInstance().setUnitPlacement(key);
    }

    public static void sendDebugEvent(String key, boolean sameDay) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + sameDay;

        // The same kind of key filter as sendEventFlagged; a key that passes is counted once.
        if (StringDecoder.decode(new byte[]{}, "")
                .equals(key)) {
            return;
        }
        AppTracker.trackCount(key, 1, sameDay);
    }

    public static void sendWithParamsFlag(String key, Map<String, Object> param, boolean sameDay) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + sameDay;

        // Tracked synchronously on the caller's thread, with the map passed as given.
        AppTracker.trackMapEventSync(key, param, sameDay);
    }

    public static void sendWithParams(String key, Map<String, Object> param) {
        sendWithParamsFlag(key, param, false);
    }

    public static void dispatchEvent(final String key) {
        StringDecoder.decode(new byte[]{}, "");
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The showing check runs on the main thread and its result is discarded.
                AdManager.getInstance().isAdShowing(key);
            }
        });
    }

    public static String getAppId() {
        StringDecoder.decode(new byte[]{}, "");

        // The app id is read from AttributionEvents on the caller's thread.
        String appId = AttributionEvents.getAppId();
        String logMessage = StringDecoder.decode(new byte[]{}, "") + appId;
        return appId;
    }
    //endregion

    //region 3.发送发送
    public static void trackRect(final String ctrId, final int clickX, final int clickY, final int clickW, final int clickH, final boolean isShow) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + ctrId;
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The rectangle and the show flag go to AdManager on the main thread for one icon
                // kind.
                AdManager.getInstance().showAdFlyIcon(ctrId, clickX, clickY, clickW, clickH, isShow);
            }
        });
    }

    public static boolean checkEvent(String key) {
        StringDecoder.decode(new byte[]{},
                "");
        // Availability is queried synchronously, the same check callbackHasEvent uses.
        return AdManager.getInstance().isAdAvailable(key);
    }

    public static boolean checkPlacement(String key) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + key;
        // Placement readiness is queried synchronously.
        boolean result = AdManager.getInstance().isPlacementReady(key);
        String resultMessage = StringDecoder.decode(new byte[]{}, "")
                + result;
        return result;
    }

    public static boolean checkIcon(String key) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + key;
        // Icon readiness is queried synchronously.
        return AdManager.getInstance().isIconReady(key);
    }

    public static void setServerUrl(String key) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + key;

        // The key is forwarded to AnalyticsFacade.sendMessage.
        AnalyticsFacade.getInstance().sendMessage(key);
    }

    public static void reportMetrics(final String code, final int x, final int y, final int w, final int h) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The placement is shown in the activity that is current when the Runnable runs,
                // inside the given rectangle.
                AdManager.getInstance().showPlacement(ActivityTracker.getInstance().getActivity(), code, x, y, w, h);
            }
        });
    }

    public static void reportMetricsEvent(final String code, final int x, final int y, final int w, final int h) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;
        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Shows one icon kind at the given position and size on the main thread.
                AdManager.getInstance().showOkSpinIcon(code, x, y, w, h);
            }
        });
    }

    public static void reportRectEvent(final String code, final int x, final int y, final int w, final int h) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Shows another icon kind at the given position and size on the main thread.
                AdManager.getInstance().showFlatAdsIcon(code, x, y, w, h);
            }
        });
    }

    public static void reportRectSpan(final String code, final int x, final int y, final int w, final int h) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Shows a further icon kind at the given position and size on the main thread.
                AdManager.getInstance().showCashCatIcon(code, x, y, w, h);
            }
        });
    }

    /**
     * Skips the ad when it is switched off or the last one was shown too recently.
     */
    public static void showAd(final String placement) {
        StringDecoder.decode(new byte[]{}, "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Both checks run on the main thread when the Runnable executes, so a switch
                // change made after posting still takes effect.
                if (!AppUtils.isSwitchOn(AnalyticsFacade.getInstance().getAdSwitch())) {
                    // The tag and the decoded text are computed and discarded, so nothing is
                    // logged on this path.
                    NativeBridge.getTag();
                    StringDecoder.decode(new byte[]{},
                            "");
                    return;
                }
                // The interval is in seconds and is scaled to milliseconds in float arithmetic;
                // with a 30 second interval the limit is 30000, so a last show 20000 ms ago is
                // skipped while one 31000 ms ago goes ahead.
                if (new Date().getTime() - ShowRecord.getInstance().getLastShowTime() < AnalyticsFacade.getInstance().getAdIntervalSeconds() * 1000.0F) {
                    NativeBridge.getTag();
                    StringDecoder.decode(new byte[]{},
                            "");
                    return;
                }
                // Reached only when the switch is on and the interval has passed.
                AdManager.getInstance().showInterstitial(placement);
            }
        });
    }

    public static void stopEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hides the icon kind shown by trackRect.
                AdManager.getInstance().hideAdFlyIcon(code);
            }
        });
    }

    public static void removeEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Closes the placement ad for the code on the main thread.
                AdManager.getInstance().closePlacementAd(code);
            }
        });
    }

    public static void markEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hides the icon kind shown by reportRectEvent.
                AdManager.getInstance().hideFlatAdsIcon(code);
            }
        });
    }

    public static void clearEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hides the icon kind shown by reportRectSpan.
                AdManager.getInstance().hideCashCatIcon(code);
            }
        });
    }

    public static void removeEventById(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Consumes the order with this code on the main thread.
                AdManager.getInstance().consumeOkSpinOrder(code);
            }
        });
    }

    public static void pauseEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Requests an ad for the code on the main thread.
                AdManager.getInstance().requestAd(code);
            }
        });
    }

    public static void resumeEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Shows the placement ad for the code on the main thread.
                AdManager.getInstance().showPlacementAd(code);
            }
        });
    }

    public static void hasEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The readiness result is discarded; the caller gets nothing back.
                AdManager.getInstance().isOkSpinInteractiveReady(code);
            }
        });
    }

    public static void updateEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Hides the icon kind shown by reportMetricsEvent.
                AdManager.getInstance().hideOkSpinIcon(code);
            }
        });
    }

    /**
     * Takes a code and does nothing with it.
     */
    public static void onEmptyEvent(final String code) {
    }

    public static void confirmEvent(final String code) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + code;

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Loads that icon kind on the main thread.
                AdManager.getInstance().loadOkSpinIcon(code);
            }
        });
    }

    public static void discardEvent(final String code) {
        StringDecoder.decode(new byte[]{}, "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Opens the interactive view for the code on the main thread.
                AdManager.getInstance().openOkSpinInteractive(code);
            }
        });
    }

    public static void reportStatus(final String code, int gtc, String taskId) {
        // Records the status with empty data, then starts the session with the task id.
        ActivityTracker.getInstance().setStatus(gtc, taskId, "");
        startSession(taskId);
    }

    public static void reportStatusWithData(final String code, int gtc, String taskId, String data) {
        // Same as reportStatus, but records the given data.
        ActivityTracker.getInstance().setStatus(gtc, taskId, data);
        startSession(taskId);
    }

    public static void startSession(String code) {
        StringDecoder.decode(new byte[]{}, "");

        // The ready flag is set at once on the caller's thread, before the delayed work runs.
        ActivityTracker.getInstance().jsReady = true;
        AppState.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 10 ms delay the overlay is dismissed first, pending listener events are
                // flushed next, and the app start is reported last.
                LaunchOverlay.getInstance().dismiss();
                ListenerRouter.getInstance().flushPending();
                AnalyticsFacade.getInstance().reportAppStart();
            }
        }, 10L);
    }
    //endregion

    //region 4.系统
    public static boolean isNetworkAvailable() {
        StringDecoder.decode(new byte[]{}, "");

        // Same network check as callbackNetworkState, returned directly.
        return DeviceInfo.isNetworkConnected(AppState.getContext());
    }

    public static float getVolume() {
        StringDecoder.decode(new byte[]{},
                "");

        return AnalyticsFacade.getInstance().getServerTime();
    }

    public static boolean hasFlag(String tag) {
        // Asks AnalyticsFacade whether a setting with this tag exists.
        return AnalyticsFacade.getInstance().hasKey(tag);
    }

    public static void logFlag(boolean logging) {
        String logMessage = StringDecoder.decode(new byte[]{}, "") + logging;
    }

    public static void callbackHasEvent(Object callback, String tag) {
        StringDecoder.decode(new byte[]{}, "");

        // Same availability check as checkEvent, returned through the callback.
        boolean isAvailable = AdManager.getInstance().isAdAvailable(tag);
        ExportJavaFunction.CallBackToJS(callback,
                StringDecoder.decode(new byte[]{}, ""), isAvailable);
    }

    public static boolean isStored(String str) {
        // Checks whether the named package is installed.
        return AppUtils.isPackageInstalled(AppState.getContext(), str);
    }

    public static void setFlag(final String key, final boolean value) {
        StringDecoder.decode(new byte[]{}, "");

        AppState.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The enabled flag for the placement is applied on the main thread.
                AdManager.getInstance().setPlacementEnabled(key, value);
            }
        });
    }

    public static boolean isEventCached(String key) {
        StringDecoder.decode(new byte[]{}, "");

        // Returns the showing state synchronously, without the pause or the clear that trackEvent
        // performs.
        return AdManager.getInstance().isAdShowing(key);
    }
    //endregion

}
