/*
 * Gives one entry point for launcher lifecycle hooks, reporting, remote settings, feature flags
 * and profile data. Most methods ask `usePrimary()` on every call and forward to the matching
 * primary or secondary singleton. A few methods do not branch, such as `preInit`, `showUpdate` and
 * the `mark*` step loggers. The step loggers stamp AppState uptime and send a JSON event through
 * `logStep`.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.SdkLifecycle;
import com.appsflyer.FeatureSwitches;
import com.appsflyer.AttributionEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.session.SessionManager;
import screen.ScreenHelper;
import text.StringDecoder;
import tracking.EventTracker;
import util.Connectivity;

/**
 * Singleton that forwards each call to either the primary or the secondary
 * implementation, depending on {@link #usePrimary()}.
 */
public class LauncherFacade {
    /**
     * Created eagerly when the class loads, so `getInstance` needs no locking and always returns
     * this same object.
     */
    private static final LauncherFacade INSTANCE = new LauncherFacade();
    private long createdAt = System.currentTimeMillis();
    /**
     * Only `markAttempt` increments this, and nothing else in this class reads it.
     */
    private int attemptCount = 0;

    /**
     * The private constructor means `INSTANCE` is the only instance.
     */
    private LauncherFacade() {}

    // Sends a step event; the elapsed time is only attached when it lies within two minutes.
    private void logStep(String step, long elapsed, boolean flag) {
        // The JSON always carries the step name. The elapsed time and the `true` marker are added
        // only when their conditions hold. The event name and keys come from `decode`.
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{}, ""), step);
            // Worked cases: 90000 ms passes both tests and is added. Both 0 and -1 fail the first
            // test. 150000 fails the second test, so the event goes out without a time.
            if (elapsed > 0L && elapsed < 120000L) {
                object.put(StringDecoder.decode(new byte[]{}, ""), elapsed);
            }
            if (flag) {
                object.put(StringDecoder.decode(new byte[]{}, ""), true);
            }
            EventTracker.track(StringDecoder.decode(new byte[]{},
                    ""), object);
        } catch (Exception e1) {
            // Any exception from building the JSON or from `track` is printed and not rethrown, so
            // a failed step log never interrupts the caller.
            e1.printStackTrace();
        }
    }

    /**
     * The debuggable state is what fills the optional `true` key in `logStep`.
     */
    private boolean readFlag() {
        return com.appsflyer.AppState.isDebuggable();
    }

    public static LauncherFacade getInstance() {
        return INSTANCE;
    }

    /**
     * In both branches only the dispatcher differs; the other calls are the same. The resume event
     * is posted before the analytics, attribution, SDK and session hooks run.
     */
    public void onResume(@NonNull Activity activity) {
        if (usePrimary()) {
            primaryevents.Dispatcher.getInstance().post(primaryevents.Events.ACTIVITY_RESUMED, null);
            com.appsflyer.AnalyticsEvents.onResume(activity);
            AttributionEvents.onResume();
            SdkLifecycle.onResume(activity);
            SessionManager.getInstance().onResume(activity);
        } else {
            secondaryevents.Dispatcher.getInstance().post(secondaryevents.Events.ACTIVITY_RESUMED, null);
            com.appsflyer.AnalyticsEvents.onResume(activity);
            AttributionEvents.onResume();
            SdkLifecycle.onResume(activity);
            app.session.SessionManager.getInstance().onResume(activity);
        }
    }

    /**
     * Besides mirroring `onResume`, this detaches `ScreenHelper`, undoing the `attach` done in
     * `onStart`.
     */
    public void onPause(@NonNull Activity activity) {
        if (usePrimary()) {
            primaryevents.Dispatcher.getInstance().post(primaryevents.Events.ACTIVITY_PAUSED, null);
            com.appsflyer.AnalyticsEvents.onPause(activity);
            AttributionEvents.onPause();
            ScreenHelper.detach(activity);
            SdkLifecycle.onPause(activity);
            SessionManager.getInstance().onPause(activity);
        } else {
            secondaryevents.Dispatcher.getInstance().post(secondaryevents.Events.ACTIVITY_PAUSED, null);
            com.appsflyer.AnalyticsEvents.onPause(activity);
            AttributionEvents.onPause();
            ScreenHelper.detach(activity);
            SdkLifecycle.onPause(activity);
            app.session.SessionManager.getInstance().onPause(activity);
        }
    }

    /**
     * Elapsed is AppState uptime at this moment. If more than two minutes have passed, the step is
     * still logged but without its time.
     */
    public void markStarted() {
        long elapsed = com.appsflyer.AppState.getUptimeMillis();
        logStep(StringDecoder.decode(new byte[]{}, ""), elapsed, readFlag());
    }

    public void startReporter() {
        if (usePrimary()) {
            primary.Reporter.getInstance().start();
        } else {
            secondary.Reporter.getInstance().start();
        }
    }

    public void sync() {
        if (usePrimary()) {
            primarysync.Synchronizer.getInstance().sync();
        } else {
            secondarysync.Synchronizer.getInstance().sync();
        }
    }

    public boolean isEnabled() {
        if (usePrimary()) {
            return primaryconfig.RemoteSettings.getInstance().isEnabled();
        }
        return secondaryconfig.RemoteSettings.getInstance().isEnabled();
    }

    public long getServerTime() {
        if (usePrimary()) {
            return primary.ServerClock.getInstance().now();
        }
        return secondary.ServerClock.getInstance().now();
    }

    public float getScale() {
        if (usePrimary()) {
            return primaryconfig.RemoteSettings.getInstance().getScale();
        }
        return secondaryconfig.RemoteSettings.getInstance().getScale();
    }

    /**
     * The switch is read on every call and not cached. A change therefore takes effect at the next
     * forwarded call, and paired calls such as `onResume` and `onPause` could go to different
     * sides.
     */
    public boolean usePrimary() {
        return FeatureSwitches.usePrimaryLauncher();
    }

    /**
     * Follows the same pattern as `markStarted`, with its own step name.
     */
    public void markConnecting() {
        long elapsed = com.appsflyer.AppState.getUptimeMillis();
        logStep(StringDecoder.decode(new byte[]{}, ""), elapsed, readFlag());
    }

    public boolean isSessionActive() {
        if (usePrimary()) {
            return SessionManager.getInstance().isActive();
        }
        return app.session.SessionManager.getInstance().isActive();
    }

    public String getChannel() {
        if (usePrimary()) {
            return primaryconfig.RemoteSettings.getInstance().getChannel();
        }
        return secondaryconfig.RemoteSettings.getInstance().getChannel();
    }

    public void refreshSettings() {
        if (usePrimary()) {
            primaryconfig.RemoteSettings.getInstance().refresh();
        } else {
            secondaryconfig.RemoteSettings.getInstance().refresh();
        }
    }

    /**
     * Logs the connected step, timed from uptime like the other `mark*` methods.
     */
    public void markConnected() {
        long elapsed = com.appsflyer.AppState.getUptimeMillis();
        logStep(StringDecoder.decode(new byte[]{}, ""), elapsed, readFlag());
    }

    /**
     * Connectivity is sampled at call time from the AppState context and boxed as a `Boolean`
     * payload for the chosen dispatcher.
     */
    public void postConnectivity() {
        if (usePrimary()) {
            primaryevents.Dispatcher.getInstance().post(primaryevents.Events.CONNECTIVITY_CHANGED, Boolean.valueOf(Connectivity.isConnected(com.appsflyer.AppState.getContext())));
        } else {
            secondaryevents.Dispatcher.getInstance().post(secondaryevents.Events.CONNECTIVITY_CHANGED, Boolean.valueOf(Connectivity.isConnected(com.appsflyer.AppState.getContext())));
        }
    }

    // Sends two steps without an elapsed time.
    public void markEntered() {
        // The flag is read once so that both steps carry the same value.
        boolean flag = readFlag();
        // Passing -1 fails the `elapsed > 0` test in `logStep`, so neither step gets a time.
        logStep(StringDecoder.decode(new byte[]{}, ""), -1L, flag);
        logStep(StringDecoder.decode(new byte[]{}, ""), -1L, flag);
    }

    /**
     * The counter is bumped before logging, so it counts calls even when `logStep` fails.
     */
    public void markAttempt() {
        attemptCount++;
        long elapsed = com.appsflyer.AppState.getUptimeMillis();
        logStep(StringDecoder.decode(new byte[]{}, ""), elapsed, readFlag());
    }

    /**
     * Logs the ready step, timed from uptime like the other `mark*` methods.
     */
    public void markReady() {
        long elapsed = com.appsflyer.AppState.getUptimeMillis();
        logStep(StringDecoder.decode(new byte[]{}, ""), elapsed, readFlag());
    }

    public String getUserName() {
        if (usePrimary()) {
            return primaryconfig.Profile.getInstance().getUserName();
        }
        return secondaryconfig.Profile.getInstance().getUserName();
    }

    /**
     * The primary side stores the name through `ScreenHelper`, and the secondary side through the
     * session manager.
     */
    public void setScreenName(String name) {
        if (usePrimary()) {
            ScreenHelper.setScreenName(name);
        } else {
            app.session.SessionManager.getInstance().setScreenName(name);
        }
    }

    public void setReporterUserId(String userId) {
        if (usePrimary()) {
            primary.Reporter.getInstance().setUserId(userId);
        } else {
            secondary.Reporter.getInstance().setUserId(userId);
        }
    }

    /**
     * Not routed by `usePrimary`; `Bootstrap` is initialized the same way in both modes.
     */
    public void preInit(Application application) {
        bootstrap.Bootstrap.getInstance().init(application);
    }

    public void onCreate(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (usePrimary()) {
            SessionManager.getInstance().onCreate(activity);
        } else {
            app.session.SessionManager.getInstance().onCreate(activity);
        }
    }

    /**
     * Both branches attach the same helper, so the mode has no effect here.
     */
    public void onStart(@NonNull Activity activity) {
        if (usePrimary()) {
            ScreenHelper.attach(activity);
        } else {
            ScreenHelper.attach(activity);
        }
    }

    /**
     * The secondary mode calls the two-argument `init` overload with an extra decoded string;
     * primary uses the one-argument form.
     */
    public void initTracker(Application application) {
        if (usePrimary()) {
            EventTracker.init(application);
        } else {
            EventTracker.init(application, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void setReporterToken(String token) {
        if (usePrimary()) {
            primary.Reporter.getInstance().setToken(token);
        } else {
            secondary.Reporter.getInstance().setToken(token);
        }
    }

    /**
     * The list is handed on as given; this class makes no copy.
     */
    public void setReporterCodes(List<Integer> list) {
        if (usePrimary()) {
            primary.Reporter.getInstance().setCodes(list);
        } else {
            secondary.Reporter.getInstance().setCodes(list);
        }
    }

    public float getFlagsVersion() {
        if (usePrimary()) {
            return primaryconfig.FeatureFlags.getInstance().getVersion();
        }
        return secondaryconfig.FeatureFlags.getInstance().getVersion();
    }

    public String getUserId() {
        if (usePrimary()) {
            return primaryconfig.Profile.getInstance().getUserId();
        }
        return secondaryconfig.Profile.getInstance().getUserId();
    }

    /**
     * `value` is always put under its key, even when null. `extra` is added only when
     * `TextUtils.isEmpty` is false, so a null or "" extra leaves the map with one entry. The map
     * then goes to `report(int, Map)`, which checks `usePrimary()` again before choosing a
     * reporter.
     */
    public void report(int code, String value, String extra) {
        if (usePrimary()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, ""), value);
            if (!TextUtils.isEmpty(extra)) {
                map.put(StringDecoder.decode(new byte[]{}, ""), extra);
            }
            report(code, map);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, ""), value);
            if (!TextUtils.isEmpty(extra)) {
                map.put(StringDecoder.decode(new byte[]{}, ""), extra);
            }
            report(code, map);
        }
    }

    public boolean hasFlag(String key) {
        if (usePrimary()) {
            return primaryconfig.FeatureFlags.getInstance().has(key);
        }
        return secondaryconfig.FeatureFlags.getInstance().has(key);
    }

    /**
     * Forwards the code and map unchanged to the selected reporter.
     */
    public void report(int code, Map<String, String> map) {
        if (usePrimary()) {
            primary.Reporter.getInstance().report(code, map);
        } else {
            secondary.Reporter.getInstance().report(code, map);
        }
    }

    /**
     * Sends a single value without building a map.
     */
    public void report(int code, String value) {
        if (usePrimary()) {
            primary.Reporter.getInstance().report(code, value);
        } else {
            secondary.Reporter.getInstance().report(code, value);
        }
    }

    /**
     * Not routed by `usePrimary`; `UpdatePrompt` applies its own guards and may show nothing.
     */
    public void showUpdate(String message, boolean force, String packageName, String url) {
        UpdatePrompt.getInstance().show(message, force, packageName, url);
    }

    /**
     * The key and fallback are passed unchanged, so any choice between a stored value and the
     * fallback is made by `FeatureFlags`.
     */
    public boolean getBoolean(String key, boolean fallback) {
        if (usePrimary()) {
            return primaryconfig.FeatureFlags.getInstance().getBoolean(key, fallback);
        }
        return secondaryconfig.FeatureFlags.getInstance().getBoolean(key, fallback);
    }

    public float getFloat(String key, float fallback) {
        if (usePrimary()) {
            return primaryconfig.FeatureFlags.getInstance().getFloat(key, fallback);
        }
        return secondaryconfig.FeatureFlags.getInstance().getFloat(key, fallback);
    }

    public String getString(String key, String fallback) {
        if (usePrimary()) {
            return primaryconfig.FeatureFlags.getInstance().getString(key, fallback);
        }
        return secondaryconfig.FeatureFlags.getInstance().getString(key, fallback);
    }

    /**
     * Records the event on whichever session manager the current mode selects.
     */
    public void trackSession(String event) {
        if (usePrimary()) {
            SessionManager.getInstance().track(event);
        } else {
            app.session.SessionManager.getInstance().track(event);
        }
    }

    public void warmUp() {}

    public void shutdown() {}
}
