/*
 * Drives NativeBridge's static JS entry points against a freshly set-up Cocos2dx activity and
 * checks where each result lands: return values, answers in ExportJavaFunction.CALLS, scripts in
 * Cocos2dxJavascriptJavaBridge.SCRIPTS, log lines via ShadowLog, private fields read by
 * reflection, and views in the content frame. startTheGame resets the shared singletons before
 * each test. Most checks first run queued main-looper work with idle or runOneTask, because the
 * bridge posts its effects to the main thread.
 */
package ads.listener;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;

import app.analytics.AppTracker;
import com.appsflyer.ad.newbyear.icon.IconManager;
import com.appsflyer.ad.newbyear.icon.IconOverlay;
import app.util.LaunchOverlay;
import app.util.Vibration;
import primaryconfig.FeatureFlags;

/** The game's JS calls, from the start: MYApplication and the game activity, answers read on the engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

    /**
     * A marker passed as the JS callback; answer checks that each recorded call carries this exact
     * instance.
     */
    private final Object cb = new Object();
    private Activity game;

    /**
     * Resets recorded calls, scripts and singletons that otherwise keep state between tests; scale
     * 0 sets no minimum gap between interstitials, as the showAd test relies on.
     */
    @Before
    public void startTheGame() {
        ExportJavaFunction.CALLS.clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        ActivityTracker.getInstance().jsReady = false;
        ActivityTracker.getInstance().setStatus(0, "", ""); // no JS prefix
        AdsConfig.getInstance().started = false;
        FeatureFlags.getInstance().update(Map.of("enabled", "true", "scale", "0"));
        // setup runs create, start and resume; idle then runs what those callbacks posted to the
        // main looper.
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        idle();
    }

    /**
     * Runs every main-looper task due now; delayed tasks wait until the clock is advanced, as
     * idleFor does.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a private field by reflection; a null target reads a static field.
     */
    private static Object field(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> queued() throws Exception {
        // Reaches AppTracker's private static instance and then its pendingEvents list, which the
        // analytics and game-ready tests clear and inspect.
        return (List<Object>) field(app.analytics.EventQueue2.class, "pendingEvents", field(AppTracker.class, "instance", null));
    }

    /**
     * Message text of every log line under tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    // What the last CallBackToJS gave the JS callback.
    private Object answer() {
        // Index 0 must be cb and index 2 is returned; with nothing recorded, get(-1) throws.
        Object[] call = ExportJavaFunction.CALLS.get(ExportJavaFunction.CALLS.size() - 1);
        assertSame(cb, call[0]);
        return call[2];
    }

    // The code names system services by a hidden string (""): that name finds the one a test needs.
    private void hiddenService(Object service) {
        ((ShadowContextImpl) Shadow.extract(game.getApplication().getBaseContext())).setSystemService("", service);
    }

    @Test
    public void initStartsTheSdkSetsTheReporterAndStartsTheAds() throws Exception {
        NativeBridge.initWithConfig("dev", "app7", null);
        assertTrue(AdsConfig.getInstance().started);
        assertTrue(logs("SdkLifecycle").contains("init app7"));
        // started is reset here so initSdk must set it again on its own.
        AdsConfig.getInstance().started = false;
        NativeBridge.initSdk();
        assertTrue(AdsConfig.getInstance().started);

        // These setters fill Reporter's userId and token, read back by reflection below.
        NativeBridge.setChannel("p9");
        NativeBridge.setConfig("tk");
        NativeBridge.setValueList("{\"\":[5,6]}"); // the list's key is hidden
        primary.Reporter reporter = primary.Reporter.getInstance();
        assertEquals("p9", field(primary.Reporter.class, "userId", reporter));
        assertEquals("tk", field(primary.Reporter.class, "token", reporter));
        assertEquals(Arrays.asList(5, 6), field(primary.Reporter.class, "codes", reporter));
        // Unparseable JSON empties the code list rather than leaving 5 and 6 in it.
        NativeBridge.setValueList("not json");
        assertEquals(Collections.emptyList(), field(primary.Reporter.class, "codes", reporter));

        NativeBridge.setSdkValue("v1");
        assertTrue(logs("AnalyticsEvents").contains("v1"));

        List<Object> states = new ArrayList<>();
        // The listener is registered before refresh, so the CONNECTING state raised by its connect
        // is captured.
        app.events.EventTracker.getInstance().register((e, state) -> states.add(state), app.events.EventType.SESSION_STATE_CHANGED);
        NativeBridge.refresh(); // not logged in: the session connects
        assertTrue(states.contains(app.session.SessionManager.State.CONNECTING));

        FrameLayout content = game.findViewById(android.R.id.content);
        // flush attaches a banner after idle: the newest child of the content frame must be a
        // MaxAdView.
        NativeBridge.flush();
        idle();
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof MaxAdView);
    }

    @Test
    public void queriesAnswerAndCallbacksGiveTheSameAnswersToJs() {
        // Seeds the flag values the getters below read: a string, a float, a boolean and the user
        // id.
        FeatureFlags.getInstance().update(Map.of("nbKey", "v", "nbFloat", "2.5", "nbBool", "true", "userId", "u1"));
        assertEquals(Locale.getDefault().getCountry(), NativeBridge.getCountry2());
        // the locale's separators are hidden (""): it is cut to its first two letters
        assertEquals("en", NativeBridge.getLocale());
        assertEquals("u1", NativeBridge.getUserId());
        assertFalse(NativeBridge.isEnabled()); // no server session
        assertEquals("v", NativeBridge.getSetting("nbKey", "d"));
        // A missing key yields the given default; getFloat and getBoolean parse the stored strings
        // "2.5" and "true".
        assertEquals("d", NativeBridge.getSetting("nbNone", "d"));
        assertEquals(2.5f, NativeBridge.getFloat("nbFloat", 0f), 0f);
        assertTrue(NativeBridge.getBoolean("nbBool", false));
        assertTrue(NativeBridge.hasFlag("nbKey"));
        assertFalse(NativeBridge.hasFlag("nbNone"));
        // Allows a minute of difference, so the timestamp is checked as milliseconds near now.
        assertTrue(Math.abs(NativeBridge.getTimestamp() - System.currentTimeMillis()) < 60000);
        assertEquals(game.getPackageName(), NativeBridge.getAppId());
        // The running game's own package counts as present; an unknown name does not.
        assertTrue(NativeBridge.isStored(game.getPackageName()));
        assertFalse(NativeBridge.isStored("no.such.game"));
        // Reports no network until hiddenService registers the connectivity service where the
        // bridge looks it up.
        assertFalse(NativeBridge.isNetworkAvailable());
        hiddenService(game.getSystemService(Context.CONNECTIVITY_SERVICE));
        assertTrue(NativeBridge.isNetworkAvailable());

        // Each callback hands JS the same value as the matching getter; answer reads it from the
        // last recorded call.
        NativeBridge.callbackCountry(cb);
        assertEquals(Locale.getDefault().getCountry(), answer());
        NativeBridge.callbackLocale(cb);
        assertEquals("en", answer());
        NativeBridge.callbackUserId(cb);
        assertEquals("u1", answer());
        NativeBridge.callbackEnabled(cb);
        // Booleans and the timestamp reach JS boxed, as Boolean and Long, not as strings.
        assertEquals(false, answer());
        NativeBridge.callbackNetworkState(cb);
        assertEquals(true, answer());
        NativeBridge.callbackTimestamp(cb);
        assertTrue(answer() instanceof Long);
        // Both event-check callbacks report true for menu, which checkEvent also accepts.
        NativeBridge.callbackHasEvent(cb, "menu");
        assertEquals(true, answer());
        NativeBridge.callbackEventExists(cb, "menu");
        assertEquals(true, answer());
    }

    @Test
    public void analyticsCallsReachAppTrackerEventTimerAndTheLauncher() throws Exception {
        // Empties the pending queue so the calls below account for its whole size.
        queued().clear();
        NativeBridge.sendStringEvent("nbJson", "{\"a\":1}");
        NativeBridge.sendEventWithValue("nbLink", "v");
        NativeBridge.sendLog("nbCount");
        NativeBridge.sendJsonEvent("nbJson2", new JSONObject("{\"b\":2}"), false);
        NativeBridge.sendWithParams("nbMap", Map.of("c", (Object) 3));
        NativeBridge.setServerUrl("nbSession");
        // The six calls above leave six entries in the queue.
        assertEquals(6, queued().size());

        // Clears the log so the assertion below sees only these five calls' lines, in order.
        ShadowLog.clear();
        NativeBridge.sendValueEvent("ev", "val");
        NativeBridge.sendDeviceEvent("dbg");
        NativeBridge.sendParsedEvent("pe", "{\"x\":\"1\"}");
        NativeBridge.sendWithLevel("lv", "{\"y\":\"2\"}", 3);
        NativeBridge.setUserProperty("nbProp", "http://127.0.0.1:9/"); // the upload server, stored, then reported
        idle();
        // Each line is the event name then its value, with parsed JSON printed as a map ("{x=1}")
        // and the level last.
        assertEquals(Arrays.asList("ev val", "dbg", "pe {x=1}", "lv {y=2} 3", " http://127.0.0.1:9/"), logs("AnalyticsEvents"));

        // cacheEvent stores the name in ScreenHelper's static field, read back here.
        NativeBridge.cacheEvent("screen7");
        assertEquals("screen7", field(screen.ScreenHelper.class, "screenName", null));
        // Counts Reporter's pending list before and after, since earlier calls may have left
        // entries in it.
        List<?> pending = (List<?>) field(primary.Reporter.class, "pending", primary.Reporter.getInstance());
        int before = pending.size();
        NativeBridge.setStatus(5, "t1");
        NativeBridge.setStatusPair(6, "g", "t2");
        NativeBridge.setMapStatus(7, "{\"k\":\"v\"}");
        NativeBridge.setMapStatus(8, "not json");
        assertEquals(before + 3, pending.size()); // not logged in: kept for the session
    }

    @Test
    public void showAdShowsAnInterstitialUnlessSwitchedOffOrTooSoon() {
        // True before any show: an interstitial is ready for the placement.
        assertTrue(NativeBridge.checkEvent("menu"));
        FeatureFlags.getInstance().update(Map.of("enabled", "false"));
        NativeBridge.showAd("menu");
        // runOneTask runs only the posted show, so the state can be checked before the reload
        // completes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(NativeBridge.checkEvent("menu")); // not shown

        FeatureFlags.getInstance().update(Map.of("enabled", "true"));
        NativeBridge.showAd("menu");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(NativeBridge.checkEvent("menu")); // shown: none until the reload answers
        // idle lets the reload complete, after which the placement is ready again.
        idle();
        assertTrue(NativeBridge.checkEvent("menu"));

        // The show a moment ago falls inside a 60 interval, so the next request is refused and the
        // ad stays ready.
        FeatureFlags.getInstance().update(Map.of("scale", "60"));
        NativeBridge.showAd("menu");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(NativeBridge.checkEvent("menu")); // within the interval: not shown
    }

    @Test
    public void rewardedAdShowsWhenReadyAndTellsJs() {
        ActivityTracker.getInstance().jsReady = true; // JS ready
        // Both calls report the rewarded ad ready for lvl1 before it is shown.
        assertTrue(NativeBridge.isEventCached("lvl1"));
        assertTrue(NativeBridge.trackEvent("lvl1"));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the rewarded ad shows
        NativeBridge.callbackTrackResult(cb, "lvl2"); // the interstitial serves in its place
        assertEquals(true, answer());
        // Two single steps run the pending show work without letting the reloads complete, so lvl3
        // finds no ad of either kind.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(NativeBridge.trackEvent("lvl3")); // neither is back until the reloads answer
        NativeBridge.callbackTrackResult(cb, "lvl3");
        assertEquals(false, answer());
        // the game's bridge heard the ads by their site ids and told the JS
        idle();
        // The script list is the failure message; each expected script is the callback name
        // followed by the placement id.
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.toString(), Cocos2dxJavascriptJavaBridge.SCRIPTS.containsAll(
                List.of("onAdDisplayedlvl1", "onAdRewardedlvl1", "onAdHiddenlvl1", "onAdRewardedlvl2", "onAdHiddenlvl2")));
    }

    @Test
    public void deviceCallsVibrateAndOpenTheAppAndStorePages() throws Exception {
        // Vibration caches its vibrator in a static field; clearing it forces a fresh lookup that
        // finds the one registered next.
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        Field cached = Vibration.class.getDeclaredField("vibrator");
        cached.setAccessible(true);
        cached.set(null, null);
        hiddenService(vibrator);
        // setWindow(120, 50) starts a 120 ms vibration, as the shadow reports; startService then
        // stops it.
        NativeBridge.setWindow(120, 50);
        idle();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
        NativeBridge.startService();
        idle();
        assertFalse(shadowOf(vibrator).isVibrating());
        NativeBridge.setWindowLabel("{\"\":[0,100,50,100]}", -1); // the pattern's key is hidden
        idle();
        // The JSON array becomes the vibration pattern as longs, values unchanged.
        assertArrayEquals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern());

        // Opening the game's own package starts its launch activity, the Cocos2dx activity.
        NativeBridge.openPackage(game.getPackageName());
        idle();
        Intent launch = shadowOf(game).getNextStartedActivity();
        assertEquals(Cocos2dxActivity.class.getName(), launch.getComponent().getClassName());
        NativeBridge.sendLocationEvent("com.other.game");
        idle();
        assertEquals("market://details?id=com.other.game", shadowOf(game).getNextStartedActivity().getDataString());
        // An empty package falls back to the game's own store page.
        NativeBridge.sendLocationEvent("");
        idle();
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void gameReadyDismissesTheOverlayReplaysRefusedEventsAndReportsTheStart() throws Exception {
        // The launch overlay sits on the content frame until the game reports ready.
        View overlay = (View) field(LaunchOverlay.class, "overlayView", LaunchOverlay.getInstance());
        assertSame(game.findViewById(android.R.id.content), overlay.getParent());
        // A call refused before JS is ready is kept for replay.
        assertFalse(ListenerRouter.getInstance().onCacheKey("k1")); // JS not ready: refused and kept
        NativeBridge.initWithConfig("dev", "app7", null);
        queued().clear();

        // Marks JS ready and sets the prefix, so the kept k1 is replayed as "cc.game.k1".
        NativeBridge.reportStatusWithData("c", 0, "task", "cc.game."); // the data is the JS prefix
        assertTrue(ActivityTracker.getInstance().jsReady);
        // idleFor also runs tasks due within the next second, which idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(overlay.getParent());
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.contains("cc.game.k1"));
        // the replay's consent report went out at once; the app start waits in the queue
        assertTrue(((app.analytics.EventRecord) queued().get(0)).getCallback() instanceof app.json.ObjectPayload);
    }

    /**
     * Reads one of IconOverlay's private view fields by name.
     */
    private static View view(IconOverlay item, String name) throws Exception {
        return (View) field(IconOverlay.class, name, item);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void placementAndIconCallsShowHideAndCloseTheIconByItsCode() throws Exception {
        IconManager icons = IconManager.getInstance();
        // No icon config is parsed yet, so code "0" is unknown.
        assertFalse(NativeBridge.checkIcon("0"));
        // the config's keys are hidden (""): every field holds "0" (no cap); the name is emptied, as the
        // label's hidden ellipsis name ("") fails on one
        icons.parseConfig("{\"\":{\"\":[{\"\":\"0\"}]}}");
        // The parsed item is stored under its code, "0".
        IconOverlay item = ((Map<String, IconOverlay>) field(IconManager.class, "items", icons)).get("0");
        ((com.appsflyer.ad.newbyear.icon.AdConfig) field(IconOverlay.class, "config", item)).name = "";
        assertTrue(NativeBridge.checkIcon("0"));
        assertFalse(NativeBridge.checkPlacement("0")); // not the H5 type: no page

        // The arguments are x, y, width and height: width 30 reaches the icon's layout params.
        NativeBridge.reportMetrics("0", 10, 20, 30, 40);
        idle();
        View icon = view(item, "iconView");
        // The container is attached to the content frame and holds the icon.
        assertSame(game.findViewById(android.R.id.content), view(item, "container").getParent());
        assertEquals(30, icon.getLayoutParams().width);
        // removeEvent detaches the icon but leaves the field set, unlike markEvent below, which
        // clears it.
        NativeBridge.removeEvent("0");
        idle();
        assertNull(icon.getParent());

        // A second show path puts a new icon view into the same container.
        NativeBridge.reportRectEvent("0", 0, 0, 50, 50); // FlatAds
        idle();
        assertSame(view(item, "container"), view(item, "iconView").getParent());
        NativeBridge.markEvent("0");
        idle();
        assertNull(view(item, "iconView"));
        // true shows the icon; false hides it and clears the view field.
        NativeBridge.trackRect("0", 0, 0, 50, 50, true); // AdFly
        idle();
        assertSame(view(item, "container"), view(item, "iconView").getParent());
        NativeBridge.trackRect("0", 0, 0, 50, 50, false);
        idle();
        assertNull(view(item, "iconView"));
    }
}
