/*
 * Drives the app's launcher and server session under Robolectric against a MockWebServer. The
 * server upgrades each request to a WebSocket, records every text frame the app sends, and answers
 * from a per-test script or with OK. setUp puts a closed port ahead of the mock in the host list,
 * so every session must get past a failing host. It also refreshes the config, asks for a relogin
 * and subscribes to the tracker, so tests can count state changes. Tests advance the main looper
 * by hand, so reconnect delays are measured in looper time, and tearDown waits for the session to
 * drop before the next test.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.appsflyer.ServerHosts;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.analytics.AppTracker;
import app.analytics.EventRecord;
import app.analytics.EventQueue2;
import app.config.ConfigCache;
import app.events.EventTracker;
import app.events.EventType;
import app.json.ObjectPayload;
import app.launcher.AnalyticsFacade;
import app.protocol.Request;
import app.session.SessionClient;
import app.session.SessionManager;
import app.session.SessionManager.State;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The launcher and the server session, from the app's start, against a WebSocket server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSessionTest {
    /**
     * The reply sent for any frame once the script is empty.
     */
    private static final String OK = "{\"code\":0}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Every text frame the app sent, in order. The server's listener adds to it from OkHttp
     * threads while the test reads it, hence the copy-on-write list.
     */
    private final List<String> frames = new CopyOnWriteArrayList<>();
    // The server's answers, one a frame ("-": none); then OK.
    private final List<String> script = new CopyOnWriteArrayList<>();
    /**
     * The server's end of the latest socket, replaced on each reconnect. It is volatile because
     * onOpen runs on a server thread and the tests close it from the test thread.
     */
    private volatile WebSocket serverSide;
    /**
     * Holds a State value for each session change that carries data, otherwise the event type
     * itself. connects() counts the CONNECTING entries here.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Kept so the back-off test can remove and restore the active network.
     */
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The code names the connectivity service by a hidden string (""): that name finds it here.
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", cm);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket ws, Response response) {
                        serverSide = ws;
                    }

                    @Override
                    public void onMessage(WebSocket ws, String text) {
                        frames.add(text);
                        // Script entries are consumed in order, one for each frame received.
                        String answer = script.isEmpty() ? OK : script.remove(0);
                        // A "-" leaves the frame unanswered, so the app keeps waiting for a reply
                        // that never comes.
                        if (!answer.equals("-")) ws.send(answer);
                    }
                });
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        int closedPort;
        // Opening and closing a socket on port 0 yields a port with nothing listening, so the
        // first host refuses the connection.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // The closed host comes first, so connecting has to fall through to the mock.
        ServerHosts.hosts = new String[]{"ws://127.0.0.1:" + closedPort, "ws://127.0.0.1:" + server.getPort()};
        ConfigCache.getInstance().refresh();
        SessionClient.getInstance().requestRelogin(null);
        EventTracker.getInstance().register((e, data) -> events.add(data == null ? e : data),
                EventType.SESSION_STATE_CHANGED);
        EventTracker.getInstance().register((e, data) -> events.add(e), EventType.APP_SHOWN);
        EventTracker.getInstance().register((e, data) -> events.add(e), EventType.APP_HIDDEN);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down closes its sockets, so the wait that follows sees the session
        // reach DISCONNECTED before the next test starts.
        server.shutdown();
        waitFor(() -> SessionManager.getInstance().getState() == State.DISCONNECTED);
        primary.ServerClock.getInstance().sync(System.currentTimeMillis()); // later tests keep the local time
    }

    /**
     * Polls the condition and idles the main looper between checks, so callbacks posted there run.
     * The 5 ms sleep gives OkHttp threads time to deliver. It fails after 10 s of wall-clock time.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    // The game's screen comes up; its resume opens the server session, which logs in.
    private ActivityController<Cocos2dxActivity> startLoggedIn() {
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        waitFor(() -> SessionManager.getInstance().isConnected());
        return controller;
    }

    /**
     * Each reconnect attempt shows up as one CONNECTING state in events, so this counts attempts.
     */
    private int connects() {
        return Collections.frequency(events, State.CONNECTING);
    }

    @Test
    public void resumeAndPauseReachTheBusTheSessionAndTheSdkWrappers() {
        // Resume runs inside setup(), so APP_SHOWN and the active session are visible with no
        // idling.
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        assertTrue(events.contains(EventType.APP_SHOWN));
        assertTrue(SessionManager.getInstance().isActive());
        // Each SDK wrapper logs under its own tag, with a message starting "resume" here and
        // "pause" below.
        for (String tag : new String[]{"AnalyticsEvents", "AttributionEvents", "SdkLifecycle"}) {
            assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith("resume")));
        }
        controller.pause();
        assertTrue(events.contains(EventType.APP_HIDDEN));
        assertFalse(SessionManager.getInstance().isActive());
        for (String tag : new String[]{"AnalyticsEvents", "AttributionEvents", "SdkLifecycle"}) {
            assertTrue(tag, ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith("pause")));
        }
    }

    /**
     * Reads a private field by reflection. A null target reads a static field, as lastStep does
     * for the tracker's instance.
     */
    private static Object field(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    // The step's value in the last JSON event the analytics queue holds (hidden keys: all "").
    @SuppressWarnings("unchecked")
    private static Object lastStep() throws Exception {
        // The path runs from the tracker's static instance to its pendingEvents list, then to the
        // last record, then to that record's extras JSON. An empty queue throws
        // IndexOutOfBoundsException, and renaming any of these private fields breaks this helper
        // at run time.
        List<EventRecord> records = (List<EventRecord>) field(EventQueue2.class, "pendingEvents",
                field(AppTracker.class, "instance", null));
        EventRecord last = records.get(records.size() - 1);
        return ((JSONObject) field(ObjectPayload.class, "extras", last.getCallback())).get("");
    }

    @Test
    public void startUpStepsCarryTheElapsedTimeOnlyWithinTwoMinutes() throws Exception {
        AnalyticsFacade.getInstance().reportFrameStart();
        // Right after start, the step value is the elapsed time as a Long.
        assertTrue(lastStep() instanceof Long);
        // idleFor moves the looper clock three minutes, past the two-minute window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        AnalyticsFacade.getInstance().reportAppStart();
        // Past the window, the step carries an empty string instead of a number.
        assertEquals("", lastStep());
    }

    @Test
    public void remoteSettingsAndFlagsComeFromTheLoginReply() {
        long serverTime = System.currentTimeMillis() + 3600_000L;
        // The first frame gets OK. The second frame's reply carries the server time, one hour
        // ahead of the local clock, and the remote settings read below.
        script.addAll(Arrays.asList(OK, "{\"code\":0,\"time\":" + serverTime + ",\"data\":{\"title\":\"hi\","
                + "\"sound\":\"true\",\"speed\":\"2.5\",\"scale\":\"0.5\",\"channel\":\"ch7\",\"userId\":\"u1\","
                + "\"userName\":\"Ann\",\"version\":\"3\"}}"));
        startLoggedIn();
        AnalyticsFacade facade = AnalyticsFacade.getInstance();
        // getString falls back to the default for a missing key, and getFloat falls back for a
        // non-numeric value such as "hi" under title.
        assertEquals("hi", facade.getString("title", "x"));
        assertEquals("x", facade.getString("none", "x"));
        assertTrue(facade.getBoolean("sound", false));
        assertTrue(facade.getBoolean("none", true));
        assertEquals(2.5F, facade.getFloat("speed", 0F), 0F);
        assertEquals(1F, facade.getFloat("title", 1F), 0F);
        assertTrue(facade.hasKey("title"));
        assertFalse(facade.hasKey("none"));
        // The getters read keys under other names: the token comes from channel, the ad interval
        // from scale (0.5) and the flags version from version.
        assertEquals("ch7", facade.getToken());
        assertEquals(0.5F, facade.getAdIntervalSeconds(), 0F);
        assertEquals("u1", facade.getUserId());
        assertEquals("Ann", LauncherFacade.getInstance().getUserName());
        assertEquals(3F, LauncherFacade.getInstance().getFlagsVersion(), 0F);
        // The 5 s tolerance covers the time between building the reply and reading it.
        assertTrue(Math.abs(facade.getServerTime() - serverTime) < 5000L);
    }

    @Test
    public void reporterSendsTheListedCodesOnceLoggedIn() throws Exception {
        AnalyticsFacade facade = AnalyticsFacade.getInstance();
        // Only codes 5 and 6 are listed; code 7 is reported below but must never be sent.
        facade.setValueList(Arrays.asList(5, 6));
        facade.setUserId("p1");
        facade.setOption("tk");
        facade.reportEventWithValue(5, "early");
        // Before login, the code-5 report is held back rather than sent.
        assertTrue(frames.isEmpty());
        startLoggedIn();
        facade.reportEventWithValue(7, "unlisted");
        facade.reportEvent(6, "v", "x");
        // Frames 0 and 1 open the session. Frame 2 is the held early report, sent after login, and
        // frame 3 is the code-6 report.
        waitFor(() -> frames.size() >= 4);
        JSONObject early = new JSONObject(frames.get(2));
        assertEquals(5, early.getInt("code"));
        assertEquals("early", early.getString("value"));
        assertEquals("p1", early.getString("userId"));
        // setUserId and setOption supply the userId and token fields of a report.
        assertEquals("tk", early.getString("token"));
        JSONObject pair = new JSONObject(frames.get(3));
        assertEquals(6, pair.getInt("code"));
        assertEquals("x", pair.getJSONObject("data").getString(""));
        // No frame contains "unlisted", so code 7 was dropped rather than queued.
        assertFalse(String.join("", frames).contains("unlisted"));
    }

    @Test
    public void updatePromptSendsToTheStoreAndExitsOnlyWhenForced() {
        // A code 1 answer to the first frame brings up a forced update prompt for the reply's url.
        script.add("{\"code\":1,\"message\":\"\",\"url\":\"https://example.org/app\"}");
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts a view intent for the url from the activity.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.org/app", shadowOf(activity).getNextStartedActivity().getDataString());

        // A security manager whose checkExit throws turns System.exit into a catchable exception.
        // Its empty checkPermission lets it be installed and later replaced; the previous manager
        // is restored in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // Cancelling the forced prompt exits, so reaching fail means it did not.
            forced.cancel();
            shadowOf(Looper.getMainLooper()).idle();
            fail("a forced prompt must exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }

        // With a package name and no url, the positive button opens the store details page for
        // that package.
        LauncherFacade.getInstance().showUpdate("new", false, "com.game", null);
        Dialog plain = ShadowDialog.getLatestDialog();
        assertNotSame(forced, plain);
        ((AlertDialog) plain).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id=com.game"));
        // Cancelling a non-forced prompt does not exit, and a second showUpdate brings up no new
        // dialog.
        plain.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        LauncherFacade.getInstance().showUpdate("new", false, "com.game", null);
        assertSame(plain, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sessionConnectsToTheFirstHostThatOpensAndLogsInAgainAfterAClose() throws Exception {
        // OK answers the first frame and the second gets no reply, so the login stays pending.
        script.addAll(Arrays.asList(OK, "-"));
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        waitFor(() -> frames.size() == 2);
        // The first frame carries the package name as its value.
        assertEquals(new JSONObject(frames.get(0)).getString("value"), "com.mysuperstar.swarrior");
        // CONNECTED means the socket is open, yet sendRequest refuses until a login reply arrives,
        // and none does here.
        assertEquals(State.CONNECTED, SessionManager.getInstance().getState());
        assertFalse(SessionClient.getInstance().sendRequest(new Request()));
        String first = SessionClient.getInstance().getSessionId();

        serverSide.close(1000, "bye");
        waitFor(() -> SessionManager.getInstance().getState() == State.DISCONNECTED);
        // The reconnect is due one second of looper time after the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> SessionManager.getInstance().isConnected());
        assertTrue(SessionClient.getInstance().sendRequest(new Request()));
        // The new login brings a different session id.
        assertFalse(first.equals(SessionClient.getInstance().getSessionId()));
    }

    @Test
    public void reconnectsBackOffFromOneToSixtySecondsAndWaitWhileOffline() throws Exception {
        startLoggedIn();
        // A close after a login: the first reconnect comes after 1 s and logs in again (resetting the back-off).
        for (int round = 0; round < 2; round++) {
            serverSide.close(1000, "bye");
            waitFor(() -> SessionManager.getInstance().getState() == State.DISCONNECTED);
            expectReconnectAfter(1);
            waitFor(() -> SessionManager.getInstance().isConnected());
        }
        // Closing the server makes every later attempt fail. The delay doubles from 1 s through 32
        // s, then stays capped at 60 s.
        server.close();
        waitFor(() -> SessionManager.getInstance().getState() == State.DISCONNECTED);
        for (int seconds : new int[]{1, 2, 4, 8, 16, 32, 60, 60}) {
            expectReconnectAfter(seconds);
            // Each failed attempt returns to DISCONNECTED before the next delay is measured.
            waitFor(() -> SessionManager.getInstance().getState() == State.DISCONNECTED);
        }
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network and the connectivity broadcast sent, no attempt is made during
        // 120 s.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        int before = connects();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(before, connects());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network brings exactly one attempt at once, without waiting out the
        // back-off.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, connects());
    }

    /**
     * Advances the looper to 1 ms short of the delay and requires no new attempt, then 1 ms more
     * and requires exactly one; for 4 s, the checks come at 3999 ms and 4000 ms.
     */
    private void expectReconnectAfter(int seconds) {
        int before = connects();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L - 1));
        assertEquals(before, connects());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(before + 1, connects());
    }
}
