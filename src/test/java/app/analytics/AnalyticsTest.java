/*
 * Checks AppTracker's static entry points by reading, through reflection, the pending event list
 * of its tracker instance and the payload class of each queued record. @Before ties the tracker to
 * the current Robolectric Application and empties its queue, so each test sees only its own
 * events. The session test instead reads AnalyticsEvents log messages while the main looper clock
 * advances. The last two tests cover ConfigCache after start and payload JSON.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.ServerHosts;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.config.ConfigCache;
import app.json.EmptyPayload;
import app.json.EventPayload;
import app.json.IntPayload;
import app.json.MapPayload;
import app.json.NamedPairPayload;
import app.json.ObjectPayload;
import app.json.StringPairPayload;
import app.json.TokenPairPayload;
import app.lifecycle.SessionTracker;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Looks only in the given class, not in its superclasses, so the declaring class must be
     * named; pass null as the target for a static field.
     */
    private static Object read(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Sets a static field, since the target passed to set is null.
     */
    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void startedForThisApplication() throws Exception {
        // Statics outlive a Robolectric test: a tracker left from an earlier test's Application is
        // stopped, and the start hook runs again for this one.
        Tracker tracker = (Tracker) read(AppTracker.class, "instance", null);
        // The context field is declared in EventQueue2 and is compared by identity with this
        // test's Application.
        if (tracker != null && read(EventQueue2.class, "context", tracker) != RuntimeEnvironment.getApplication()) {
            tracker.stop();
            clear(AppTracker.class, "instance", null);
            // Both statics are reset before init, so the new tracker fills an empty instance slot
            // and the session is not already marked started.
            clear(SessionTracker.class, "started", false);
            AppTracker.init(RuntimeEnvironment.getApplication());
        }
        // Runs in every case, including when the existing tracker already belongs to this
        // Application.
        queued().clear();
    }

    @SuppressWarnings("unchecked")
    private static List<EventRecord> queued() throws Exception {
        return (List<EventRecord>) read(EventQueue2.class, "pendingEvents", read(AppTracker.class, "instance", null));
    }

    /**
     * Lists the payload class of each queued record in queue order, which shows which payload each
     * entry point built.
     */
    private static List<Class<?>> payloadTypes() throws Exception {
        List<Class<?>> types = new ArrayList<>();
        for (EventRecord record : queued()) {
            types.add(record.getCallback().getClass());
        }
        return types;
    }

    private static List<String> trackerLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsEvents")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void entryPointsQueueTheirEvents() throws Exception {
        AppTracker.trackLink("lvl", "3", false);
        AppTracker.trackCount("win", 1, false);
        AppTracker.trackCustomEvent("shop", "open");
        AppTracker.trackStringEvent("cfg", "{\"a\":1}", false);
        AppTracker.trackStringEvent("cfg", "not json", false);
        AppTracker.trackEventText("title", "x");
        // Six calls give five records, so one call queues nothing; the list fixes both the payload
        // kinds and their order.
        assertEquals(List.of(NamedPairPayload.class, IntPayload.class, TokenPairPayload.class,
                ObjectPayload.class, StringPairPayload.class), payloadTypes());
        assertTrue(queued().get(0).getCreatedAt() > 0);
    }

    @Test
    public void purchaseReportQueuesTwoRecordsOneCarryingTheRevenue() throws Exception {
        AppTracker.trackPurchaseDetailed("user", "ad", "scene", "paid", "unit", 0.25, "USD", "net", "banner", "max");
        assertEquals(List.of(ObjectPayload.class, EventPayload.class), payloadTypes());
        // One call gives two records; only the second carries the 0.25 revenue, which is compared
        // exactly.
        assertEquals(0.25, (double) read(EventPayload.class, "eventAmount", queued().get(1).getCallback()), 0);
    }

    @Test
    public void eventFilterDropsBadNamesAndTooManyParams() throws Exception {
        // Twenty-six parameters, enough for the filter to reject the map.
        Map<String, Object> many = new HashMap<>();
        for (int i = 0; i < 26; i++) {
            many.put("p" + i, i);
        }
        // Each of these four is dropped: a space in the name, too many parameters, a space in a
        // parameter key, and a name starting with a digit.
        AppTracker.trackMapEventSync("bad name", null, false);
        AppTracker.trackMapEventSync("level_up", many, false);
        AppTracker.trackMapEventSync("level_up", Collections.singletonMap("stage bad", (Object) 1), false);
        AppTracker.trackEventText("9lives", "x");
        assertEquals(0, queued().size());

        AppTracker.trackMapEventSync("level_up", Collections.singletonMap("stage", (Object) 1), false);
        // The checked variant queues a MapPayload even with a bad name and 26 parameters when
        // called with these flags.
        AppTracker.trackMapEventChecked("bad name", many, false, false);
        assertEquals(List.of(MapPayload.class, MapPayload.class), payloadTypes());
    }

    @Test
    @Config(instrumentedPackages = "app.lifecycle") // its System.currentTimeMillis() follows the test's clock
    public void sessionReportsHeartbeatEndAndReturn() {
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        ShadowLog.clear();
        // Thirty simulated seconds bring a heartbeat whose logged duration is 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(trackerLog().toString(), trackerLog().contains(" {} 30000"));

        game.pause();
        ShadowLog.clear();
        game.stop();
        assertEquals(1, trackerLog().size());
        // Stop logs exactly one message, whose duration lies between 30000 and 30099 ms.
        assertTrue(trackerLog().get(0).matches(" \\{} 300\\d\\d"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        ShadowLog.clear();
        game.start().resume();
        // After 31 more seconds in the background, starting and resuming logs a message ending in
        // null.
        assertTrue(trackerLog().toString(), trackerLog().contains(" null"));
    }

    @Test
    public void configCacheServesTheServerHostsAfterTheStart() {
        // The cache hands out the ServerHosts.hosts object itself, not an equal copy.
        assertSame(ServerHosts.hosts, ConfigCache.getInstance().getExcludedHosts());
        assertEquals("", ConfigCache.getInstance().getCampaign());
    }

    @Test
    public void payloadsGiveTheirJson() throws Exception {
        JSONObject json = new MapPayload("level_up", Collections.singletonMap("stage", (Object) 2)).toJson();
        assertEquals(2, json.getJSONObject("").getInt("stage"));
        // EmptyPayload gives null rather than an empty JSON object.
        assertNull(new EmptyPayload().toJson());
    }
}
