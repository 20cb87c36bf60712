/*
 * Checks that TrackerManager starts the analytics SDK only when its config map gives a non-empty
 * id, doing nothing for an empty value or a null map. It also checks that a status update reaches
 * the listener only for the right name: a status for "other" is not relayed, while one for "" with
 * false arrives as "disabled". Whether the SDK started is read from its logged start line.
 */
package app.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {

    private static boolean sdkStarted() {
        // Scans every item under that tag for a start line carrying id-1, so a start with another
        // id does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSdkStandIn")) {
            if (item.msg.startsWith("start app id-1")) return true;
        }
        return false;
    }

    @Test
    public void startsTheSdkWithTheMapsIdAndKeyOnlyWhenSetAndRelaysItsStatus() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> map = new HashMap<>();
        // the map's id and key are both read under hidden keys (""), so one entry gives both
        map.put("", "");
        TrackerManager.getInstance().init(app, map);
        TrackerManager.getInstance().init(app, null);
        assertFalse(sdkStarted());

        map.put("", "id-1");
        TrackerManager.getInstance().init(app, map);
        assertTrue(sdkStarted());

        List<String> heard = new ArrayList<>();
        TrackerManager.getInstance().setListener(heard::add);
        TrackerManager.getInstance().updateStatus("other", false);
        TrackerManager.getInstance().updateStatus("", false);
        assertEquals(List.of("disabled"), heard);
    }
}
