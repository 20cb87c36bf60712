/*
 * Keeps running ad revenue sums in preferences and turns them into Firebase Analytics events.
 * trackEvent first forwards each report as a raw event, then, when the feature switch is on and
 * setSource has supplied a config, reads a revenue value and hands positive amounts to
 * processRevenue. That clears the stored sums once per day, then updates three kinds of sums in
 * order: a daily total checked against five thresholds, a pending sum sent once it reaches 0.01,
 * and one sum per rate in eventValues. init must run first; until then events are skipped, though
 * the sums in preferences still change.
 */
package revenue;

import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppState;
import com.appsflyer.FeatureSwitches;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vc.StringDecoder;
import app.util.AppUtils;

public class RevenueTracker {

    /**
     * Created lazily by getInstance without any locking.
     */
    private static RevenueTracker instance;

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    private static String lastResetKey = "";
    private static String totalRevenueKey = "";
    private static String pendingRevenueKey = "";
    private static String eventKeyPrefix = "";
    /**
     * Rate per event name, filled by init; each rate scales incoming revenue into its own
     * preference sum.
     */
    private final Map<String, Double> eventValues = new HashMap<>();
    private FirebaseAnalytics firebaseAnalytics = null;

    /**
     * Set by setSource; trackEvent ignores revenue while this is empty.
     */
    private String lastSource = "";
    private boolean debugMode = false;
    /**
     * Levels read by sendThresholdEvents; they stay 0.0 until loadThresholds succeeds, and a zero
     * level is never crossed by a non-negative total because the check needs the previous total to
     * be below it.
     */
    private double[] thresholds = new double[5];

    static {
        lastResetKey = StringDecoder.decode(new byte[]{}, "");
        totalRevenueKey = StringDecoder.decode(new byte[]{}, "");
        pendingRevenueKey = StringDecoder.decode(new byte[]{}, "");
        eventKeyPrefix = StringDecoder.decode(new byte[]{}, "");
    }

    private RevenueTracker() {}

    public static RevenueTracker getInstance() {
        if (instance == null) instance = new RevenueTracker();
        return instance;
    }

    private void loadThresholds(String config) {
        if(!isEnabled()) return;
        try {
            JSONObject json = new JSONObject(config);
            double t1 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t2 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t3 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t4 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            double t5 = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // Values go in reverse of the order read, so the fifth key fills index 0; a missing or
            // non-numeric key throws before this line and leaves the earlier thresholds unchanged.
            thresholds[0] = t5; thresholds[1] = t4; thresholds[2] = t3; thresholds[3] = t2; thresholds[4] = t1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isEnabled() {
        return FeatureSwitches.isAdRevenueTracked();
    }

    // Copies fields of the JSON config into a Firebase event bundle
    private void reportEvent(String config) {
        try {
            // Nothing is logged until init has created the Firebase instance.
            if(firebaseAnalytics == null) return;
            JSONObject json = new JSONObject(config);
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            // optDouble yields NaN when the key is missing or not a number, and that NaN goes into
            // the bundle unchanged.
            bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), json.optDouble(StringDecoder.decode(new byte[]{}, "")));
            bundle.putString(StringDecoder.decode(new byte[]{}, ""), json.optString(StringDecoder.decode(new byte[]{}, "")));
            firebaseAnalytics.logEvent(StringDecoder.decode(new byte[]{}, ""), bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildEventName(String name) {
       // An event name is the configured prefix, a fixed middle part and the given name.
       return FeatureSwitches.getRevenueEventPrefix()+StringDecoder.decode(new byte[]{}, "")+name;
    }

    public void init(){
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppState.getContext());
        // debugMode follows the FLAG_DEBUGGABLE bit of the running app.
        debugMode = (AppState.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        eventValues.put(StringDecoder.decode(new byte[]{}, ""), 0.9);
        eventValues.put(StringDecoder.decode(new byte[]{}, ""), 0.8);
        eventValues.put(StringDecoder.decode(new byte[]{}, ""), 0.7);
        eventValues.put(StringDecoder.decode(new byte[]{}, ""), 0.6);
        eventValues.put(StringDecoder.decode(new byte[]{}, ""), 0.5);
    }

    private void processRevenue(double value) {
        if(!isEnabled()) return;
        if (debugMode) {
            String message = StringDecoder.decode(new byte[]{}, "") + value;
        }
        // The daily clear runs before any sum is updated, so this call's value counts toward the
        // new day.
        if (isDayRollover()) {
            StringDecoder.decode(new byte[]{}, "");
            AppUtils.putFloatPref(AppState.getContext(), totalRevenueKey, 0f);
            AppUtils.putFloatPref(AppState.getContext(), pendingRevenueKey, 0f);
            // Only the per-rate keys currently in eventValues are cleared, which are the same keys
            // accumulateEventValues writes.
            for (String ruleName : eventValues.keySet()) {
                AppUtils.putFloatPref(AppState.getContext(), eventKey(ruleName), 0f);
            }
        }
        // The total is updated first so thresholds see the step from the old total to the new one;
        // the pending and per-rate sums follow, each on its own key.
        accumulateTotal(value);
        flushPending(value);
        accumulateEventValues(value);
    }

    public void trackEvent(String config) {
        // Runs ahead of the feature switch check, so the raw event is logged whenever Firebase is
        // ready.
        reportEvent(config);
        if(!isEnabled()) return;
        if (TextUtils.isEmpty(lastSource)) return;
        try {
            JSONObject json = new JSONObject(config);
            double value = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            // Zero and negative values never reach the sums.
            if (value > 0) processRevenue(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSource(String source) {
        if(!isEnabled()) return;
        if (debugMode) {
            String message = StringDecoder.decode(new byte[]{}, "") + source;
        }
        // An empty source, or one equal to a fixed value, is ignored and leaves lastSource and the
        // thresholds as they were.
        if(TextUtils.isEmpty(source)||TextUtils.equals(source,StringDecoder.decode(new byte[]{}, "")))return;
        lastSource = source;
        // The same source string is parsed as the threshold config.
        loadThresholds(source);
    }

    private void flushPending(double revenue) {
        // Example: a stored 0.004 plus 0.007 gives 0.011, at least 0.01, so it is sent and the key
        // reset to 0; 0.004 plus 0.003 gives 0.007, which is stored for the next call.
        float pendingRevenue = (float) (AppUtils.getFloatPref(AppState.getContext(), pendingRevenueKey, 0f) + revenue);
        if (debugMode) {
            String message = StringDecoder.decode(new byte[]{}, "") + pendingRevenue;
        }
        if (pendingRevenue >= 0.01f) {
            sendRevenueEvent(pendingRevenue);
            AppUtils.putFloatPref(AppState.getContext(), pendingRevenueKey, 0f);
        } else {
            AppUtils.putFloatPref(AppState.getContext(), pendingRevenueKey, pendingRevenue);
        }
    }

    private void accumulateTotal(double revenue){
        // prev is the total before this value, kept so sendThresholdEvents can tell which levels
        // this step alone passed.
        double prev = AppUtils.getFloatPref(AppState.getContext(), totalRevenueKey, 0f);
        float total = (float) (revenue + prev);
        AppUtils.putFloatPref(AppState.getContext(), totalRevenueKey,  total);
        sendThresholdEvents(prev,total);
    }

    private void accumulateEventValues(double revenue) {
        if(firebaseAnalytics == null) return;
        for (Map.Entry<String, Double> entry : eventValues.entrySet()) {
            try {
                String eventName = entry.getKey();
                double rate = entry.getValue();
                String prefKey = eventKey(eventName);
                // Example: rate 0.5 and revenue 0.015 add 0.0075; on a fresh key that is stored,
                // and the next equal call reaches 0.015 and fires.
                float value = (float) (AppUtils.getFloatPref(AppState.getContext(), prefKey, 0f) + rate * revenue);
                if (debugMode) {
                    String message = StringDecoder.decode(new byte[]{}, "") + value;
                }
                if (value >= 0.01f) {
                    Bundle params = new Bundle();
                    params.putDouble(StringDecoder.decode(new byte[]{}, ""), value);
                    params.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    firebaseAnalytics.logEvent(buildEventName(StringDecoder.decode(new byte[]{}, "") + eventName), params);
                    if (debugMode) {
                        String message = StringDecoder.decode(new byte[]{}, "") + eventName;
                    }
                    AppUtils.putFloatPref(AppState.getContext(), prefKey, 0f);
                } else {
                    AppUtils.putFloatPref(AppState.getContext(), prefKey, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Advances the stored reset time by whole days once 24 hours have passed
    private static boolean isDayRollover() {
        long lastReset = AppUtils.getLongPref(AppState.getContext(), lastResetKey, 0L);
        long now = System.currentTimeMillis();
        // Both times are cut to whole hours since the epoch, so elapsedHours counts hour
        // boundaries passed, not exact 60-minute spans.
        int elapsedHours = (int) (now / 3600000L) - (int) (lastReset / 3600000L);
        if (elapsedHours >= 24) {
            // Example: lastReset at hour 100 and now at hour 150 give 50 hours; 50 / 24 is 2 by
            // integer division, so the reset moves 48 hours to hour 148 and keeps its time of day.
            long updateTime = elapsedHours / 24 * 24 * 60 * 60 * 1000L + lastReset;
            // With no stored reset yet, the first rollover stores the current time instead of
            // stepping forward from the epoch.
            long time = (lastReset != 0L ? updateTime : now);
            AppUtils.putLongPref(AppState.getContext(), lastResetKey, time);
            return true;
        } else {
            return false;
        }
    }

    private String eventKey(String ruleName) {
        // Key under which a rate's unsent sum is kept in preferences.
        return eventKeyPrefix+ruleName;
    }

    private void sendRevenueEvent(double revenue) {
        if(firebaseAnalytics == null) return;
        Bundle bundle = new Bundle();
        bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), revenue);
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        firebaseAnalytics.logEvent(buildEventName(StringDecoder.decode(new byte[]{}, "")), bundle);
        if (debugMode) {
            StringDecoder.decode(new byte[]{}, "");
        }
    }

    private void sendThresholdEvents(double before, double nowTotal) {
        if(firebaseAnalytics == null) return;
        double[] thresh = thresholds;
        for (int i = 0; i < thresh.length; i++) {
            double t = thresh[i];
            // Fires only when this step crosses the level: previous 0.8, new 1.2 and t = 1.0
            // fires, while a later step from 1.2 to 1.5 does not fire again.
            if (before < t && nowTotal >= t) {
                Bundle bundle = new Bundle();
                bundle.putDouble(StringDecoder.decode(new byte[]{}, ""), t);
                bundle.putString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                String tn;
                // The index picks the event name; index 4 takes the default branch.
                switch (i) {
                    case 0:
                        tn = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 1:
                        tn = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 2:
                        tn = StringDecoder.decode(new byte[]{}, "");
                        break;
                    case 3:
                        tn = StringDecoder.decode(new byte[]{}, "");
                        break;
                    default:
                        tn = StringDecoder.decode(new byte[]{}, "");
                        break;
                }
                firebaseAnalytics.logEvent(buildEventName(tn), bundle);
                if (debugMode) {
                    String message = StringDecoder.decode(new byte[]{}, "") + tn;
                }
            }
        }
    }
}
