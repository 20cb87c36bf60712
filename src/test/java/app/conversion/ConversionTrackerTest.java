/*
 * Runs the game activity's purchase and attribution reporting under Robolectric against a local
 * HttpServer. The server records each request body and answers by the body's first JSON key. Setup
 * points ServerHosts at that server, refreshes the config, queues a catalog answer, adds one store
 * product and marks the JS side ready. Each test then starts the activity, waits for the catalog
 * request, and checks which further bodies were sent and which scripts reached the bridge.
 * awaitReceived sleeps and idles the main looper between checks, so each trigger is followed by it
 * before any assertion.
 */
package app.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.ServerHosts;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.listener.ActivityTracker;
import app.config.ConfigCache;

/** The purchase reporting from the start (game activity), against a purchase server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTrackerTest {
    private HttpServer server;
    /** The bodies the server was sent. */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /** The server's answer by the first key of the body sent (topics, entry, time, expiresAt, payload). */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @Before
    public void startServerAndJs() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back when the host
        // string is built below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(body);
            // The regex keeps only the first key of a body starting with {"key"; for {"time":11}
            // that is time. A body that does not match is left whole and so finds no answer.
            byte[] out = answers.getOrDefault(body.replaceAll("^\\{\"([^\"]*)\".*", "$1"), "").getBytes(StandardCharsets.UTF_8);
            // An empty answer goes out as 404 with no body (length -1), so any key without a
            // queued answer reads as a failed request; otherwise 200 with the exact byte length.
            exchange.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The single host entry carries the port the server was actually given.
        ServerHosts.hosts = new String[]{"http://127.0.0.1:" + server.getAddress().getPort()};
        ConfigCache.getInstance().refresh();
        // The catalog maps in-app plan 11 to product gem and subscription plan 12 to vip;
        // validating gem later sends {"time":11}, the in-app id.
        answers.put("topics", "{\"code\":0,\"data\":{\"inAppPlans\":[{\"id\":11,\"product\":{\"productId\":\"gem\"}}],"
                + "\"subscriptionPlans\":[{\"id\":12,\"product\":{\"productId\":\"vip\"}}]}}");
        // Only gem gets store details, so vip is dropped and the subscription list the game gets
        // is empty.
        BillingClient.addProduct(new SkuDetails("gem", "inapp", "$1.99", 1990000, "USD", "Gem"));
        ActivityTracker.getInstance().jsReady = true; // JS is ready
        ActivityTracker.getInstance().setStatus(0, "", ""); // no JS prefix
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
    }

    @After
    public void stopServer() {
        // Stopping with delay 0 frees the port at once, and the billing reset keeps products and
        // purchases added here from carrying into the next test.
        server.stop(0);
        BillingClient.reset();
    }

    /** Runs the main looper until the server has received n bodies and no more come. */
    private void awaitReceived(int n) throws InterruptedException {
        // quiet counts consecutive 10 ms rounds with no new body; the loop ends once n bodies are
        // in and 20 quiet rounds follow, or after 500 rounds (about 5 s), so a late extra request
        // is still seen by the count check.
        int quiet = 0;
        for (int i = 0; i < 500 && (received.size() < n || quiet < 20); i++) {
            int before = received.size();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Any new body resets the quiet count, so waiting always restarts after the latest
            // arrival.
            quiet = received.size() == before ? quiet + 1 : 0;
        }
        // An exact count fails on a missing request as well as on an extra one, and the message
        // lists every body received.
        assertEquals("server received " + received, n, received.size());
    }

    private int count(String part) {
        // Counts bodies that contain the text, so a report sent twice gives 2.
        return (int) received.stream().filter(body -> body.contains(part)).count();
    }

    @Test
    public void storeCatalogReachesTheGame() throws Exception {
        // setup() runs create, start and resume, and the catalog request it triggers is the first
        // body.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        awaitReceived(1);
        assertTrue(received.get(0).startsWith("{\"topics\""));
        // the store knows gem, not vip: only gem is passed on
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.contains("[{\\\"a\\\":\\\"gem\\\",\\\"b\\\":\\\"\\\",\\\"c\\\":\\\"$1.99\\\",\\\"d\\\":\\\"USD\\\"}]"));
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.contains("[]"));
    }

    @Test
    public void serverPushReachesTheGameAndAttributionAndRegistrationAreSent() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        awaitReceived(1);
        // The payload answer is queued before the attribution is handled, because the server looks
        // it up when the request arrives.
        answers.put("payload", "{\"count\":1,\"timestamp\":77,\"node\":{\"name\":\"bonus\"}}");
        ConversionTracker.getInstance().handleAttribution("{\"\":\"k\"}");
        awaitReceived(2);
        // The attribution JSON travels as a string under payload.data, hence the doubled escaping.
        assertEquals("{\"payload\":{\"data\":\"{\\\"\\\":\\\"k\\\"}\"}}", received.get(1));
        // The pushed node's name and timestamp reach the game as fields a and b, with the
        // timestamp as a string.
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.contains("[{\\\"a\\\":\\\"bonus\\\",\\\"b\\\":\\\"77\\\"}]"));

        // a registration is sent, a bad id never
        ConversionTracker.getInstance().registerPurchase("78");
        ConversionTracker.getInstance().registerPurchase("not a number");
        // Three bodies in all: 78 goes out as a number under expiresAt, while the non-numeric id
        // sends nothing, which the exact count would otherwise catch.
        awaitReceived(3);
        assertEquals("{\"expiresAt\":78}", received.get(2));
    }

    @Test
    public void purchaseReportGoesOutWithTheNextSettingsAndARefusalIsLogged() throws Exception {
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        awaitReceived(1);
        // bought while the game is away; the store hands it on with the settings of the next resume
        BillingClient.addPurchase("", new Purchase("{\"\":\"o-1\",\"orderId\":\"o-1\",\"productIds\":[\"gem\"],"
                + "\"purchaseState\":1,\"purchaseToken\":\"t-1\"}", "sig"));
        // A nonzero code with a message is the refusal; its message is what the log check below
        // looks for.
        answers.put("entry", "{\"code\":5,\"message\":\"later\"}");
        // Pause and resume make the store hand over the pending purchase; two bodies follow the
        // catalog, and the order id must appear in exactly one.
        controller.pause().resume();
        awaitReceived(3);
        assertEquals(1, count("o-1"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "later".equals(l.msg)));
        controller.pause(); // drops the pending report (its file's name is hidden), so later tests don't resend it
    }

    @Test
    public void validationStartsThePurchaseOnlyOnZeroWithData() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        awaitReceived(1);
        // Clearing the log leaves only entries written by the validations below.
        ShadowLog.clear();
        // Code 0 without data must not start the purchase, so nothing is logged under the billing
        // tag.
        answers.put("time", "{\"code\":0}");
        ConversionTracker.getInstance().validatePurchase("gem");
        awaitReceived(2);
        assertEquals("{\"time\":11}", received.get(1));
        assertTrue(ShadowLog.getLogsForTag("BillingStandIn").isEmpty());

        // With a data object present, even an empty one, the purchase starts and exactly one entry
        // is logged under that tag.
        answers.put("time", "{\"code\":0,\"data\":{}}");
        ConversionTracker.getInstance().validatePurchase("gem");
        awaitReceived(3);
        assertEquals(1, ShadowLog.getLogsForTag("BillingStandIn").size());
    }
}
