/*
 * Checks how ListenerRouter delivers events to the JS bridge of whichever engine activity is
 * running. Calls made before JS is ready return false and are kept; flushPending replays them only
 * once JS is ready and the ads SDK has started, and later calls go straight through, escaped for a
 * JS string literal.
 */
package ads.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.GameItem;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventRoutingTest {

    /**
     * These singletons and static script lists keep their values from test to test, so each test
     * starts from the same empty state.
     */
    @Before
    public void jsNotReady() {
        ActivityTracker.getInstance().jsReady = false;
        ActivityTracker.getInstance().setStatus(0, "", ""); // no JS prefix
        AdsConfig.getInstance().started = false;
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        CocosJavascriptJavaBridge.SCRIPTS.clear();
    }

    private static GameItem item(String id, long weight) {
        GameItem item = new GameItem();
        item.a = id;
        item.b = weight;
        return item;
    }

    @Test
    public void cocos2dxEventIsKeptUntilJsIsReadyThenReplayedAsJson() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        ListenerRouter router = ListenerRouter.getInstance();

        // JS is not ready, so the list is refused and kept, and nothing reaches the bridge yet.
        assertFalse(router.onPurchaseList(Collections.singletonList(item("gem", 5))));
        router.onEvent("early");
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.isEmpty());

        // JS ready but the SDK not started: nothing is replayed
        ActivityTracker.getInstance().jsReady = true;
        router.flushPending();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected script is the list's JSON with each double quote escaped, as it sits inside
        // the script's string literal.
        assertFalse(Cocos2dxJavascriptJavaBridge.SCRIPTS.contains("[{\\\"a\\\":\\\"gem\\\",\\\"b\\\":5}]"));

        AdsConfig.getInstance().started = true;
        router.flushPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.contains("[{\\\"a\\\":\\\"gem\\\",\\\"b\\\":5}]"));

        // With both conditions met, a new event is sent at once and becomes the last script.
        router.onEvent("now");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("now", Cocos2dxJavascriptJavaBridge.SCRIPTS.get(Cocos2dxJavascriptJavaBridge.SCRIPTS.size() - 1));

        // quotes and backslashes in the text stay inside the script's string literal
        router.onEvent("it's \"x\" \\");
        shadowOf(Looper.getMainLooper()).idle();
        // Input it's "x" \ becomes it\'s \"x\" \\: the single quote, each double quote and the
        // backslash each gain a leading backslash.
        assertEquals("it\\'s \\\"x\\\" \\\\", Cocos2dxJavascriptJavaBridge.SCRIPTS.get(Cocos2dxJavascriptJavaBridge.SCRIPTS.size() - 1));
    }

    @Test
    public void cocosEventReachesItsOwnEngineOnceJsIsReady() {
        Robolectric.buildActivity(CocosActivity.class).setup();
        // Refused while JS is not ready, though this engine's bridge would be the receiver.
        assertFalse(ListenerRouter.getInstance().onUserId("u1"));

        ActivityTracker.getInstance().jsReady = true;
        assertTrue(ListenerRouter.getInstance().onUserId("u2"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only u2 arrives, and the Cocos2dx bridge stays empty, so the event follows the running
        // activity's engine.
        assertEquals(Collections.singletonList("u2"), CocosJavascriptJavaBridge.SCRIPTS);
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.isEmpty());
    }
}
