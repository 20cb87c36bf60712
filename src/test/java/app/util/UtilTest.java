/*
 * Checks the app-info, device-info and event-timing helpers against the Robolectric application
 * context. The app id is the package name unless the referrerAppId flag is on, in which case it is
 * the config cache's referrer. The flag is reset in a finally block, so a failed check does not
 * leave it on for other tests. Timed events are checked through the log that DeviceActionTest
 * collects.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mysuperstar.swarrior.MYApplication;

import org.cocos2dx.javascript.DeviceActionTest;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Context context = MYApplication.getAppContext();

    @Test
    public void appInfoGivesTheAppIdAndVersions() {
        assertEquals(context.getPackageName(), AppInfo.getAppId(context));
        primaryconfig.FeatureFlags.getInstance().update(java.util.Map.of("referrerAppId", "true"));
        try {
            assertEquals(app.config.ConfigCache.getInstance().getReferrer(), AppInfo.getAppId(context));
        } finally {
            primaryconfig.FeatureFlags.getInstance().update(java.util.Map.of("referrerAppId", "false"));
        }
        assertEquals(1, AppInfo.getVersionCode(context));
        assertEquals("1.0", AppInfo.getVersionName(context));
    }

    @Test
    public void deviceInfoNetworkStateAndCachedSuffix() {
        // The service names are hidden strings, so no connectivity manager is found.
        assertFalse(DeviceInfo.isNetworkConnected(context));
        assertEquals(-1, DeviceInfo.getActiveNetworkType(context));

        // Storing "c" under the "" key makes it the cached suffix read back below.
        AppUtils.putString4(context, "", "c");
        assertEquals("c", DeviceInfo.getCachedSuffix());
        // A single hex digit passes and g fails; abc also fails although every character is hex,
        // so length matters as well.
        assertTrue(DeviceInfo.isHexPrefix("c"));
        assertFalse(DeviceInfo.isHexPrefix("g"));
        assertFalse(DeviceInfo.isHexPrefix("abc"));
    }

    @Test
    public void eventTimerSendsEventsAndTimedEvents() throws Exception {
        EventTimer.trackEvent(context, "open", "menu");
        // With bounds 5 and 3 this event is not logged, as the final check shows.
        EventTimer.trackEventBounded(context, "bounded", null, 5, 3);
        EventTimer.startTimer(context, "load");
        Thread.sleep(20);
        long elapsed = EventTimer.stopTimer(context, "load");
        assertTrue(elapsed >= 20);
        // A second stop on the same name returns 0, because the first stop already ended that
        // timer.
        assertEquals(0, EventTimer.stopTimer(context, "load"));

        String log = DeviceActionTest.a2Log();
        assertTrue(log.contains("open menu\n"));
        // A timed event is logged as the name, then null, then the elapsed milliseconds.
        assertTrue(log.contains("load null " + elapsed + "\n"));
        assertFalse(log.contains("bounded"));
    }
}
