/*
 * Follows the app-open ad manager through the game's lifecycle. With a unit id set, it loads an ad
 * once, shows it when the game comes back to the foreground, and loads again after the ad is
 * dismissed or its show fails. Loads are counted from the ad library's log lines. Reports are
 * counted by reading, through reflection, the pending events of AppTracker's queue whose payload
 * action is the unit id. The startup provider is set up before the activity so the process
 * lifecycle binds in this sandbox.
 */
package com.appsflyer.ad.ctrl.admob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

import com.google.android.gms.ads.appopen.AppOpenAd;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.AppTracker;
import app.analytics.EventQueue2;
import app.analytics.EventRecord;
import app.json.EventPayload;

// Its own sandbox: ProcessLifecycleOwner stays bound to the first Application that installs the startup
// provider in a sandbox, and later tests' activities never reach it (robolectric#5080).
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.appsflyer.ad.ctrl.admob")
public class AppOpenAdTest {

    /**
     * Reads a private field by reflection; a null target reads a static field, as for AppTracker's
     * instance.
     */
    private static Object read(Class<?> type, String name, Object target) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static int loads() {
        return (int) ShadowLog.getLogsForTag("GmaStandIn").stream().filter(l -> l.msg.equals("load app-open unit-1")).count();
    }

    // purchase-style reports that carry the unit id
    @SuppressWarnings("unchecked")
    private static int reports() throws Exception {
        int n = 0;
        // AppTracker's static instance is an EventQueue2, so its private pendingEvents list is
        // read from it and cast to EventRecord.
        for (EventRecord record : (List<EventRecord>) read(EventQueue2.class, "pendingEvents", read(AppTracker.class, "instance", null))) {
            if (record.getCallback() instanceof EventPayload
                    && "unit-1".equals(read(EventPayload.class, "eventAction", record.getCallback()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void loadsOnForegroundShowsOnTheNextAndReloadsAlsoAfterAFailedShow() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mysuperstar.swarrior.androidx-startup");
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // the unit id's key is a hidden string, which reads as ""; so does the "off" value
        AppOpenAdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), Collections.singletonMap("", ""));
        AppOpenAdManager.getInstance().initialize(RuntimeEnvironment.getApplication(), Collections.singletonMap("", "unit-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads());
        assertEquals(0, reports());

        game.pause().stop();
        // Idling a second while stopped lets ProcessLifecycleOwner's delayed stop fire, so the
        // restart counts as a return to the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppOpenAd.clickNextShow = true;
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports()); // shown, clicked
        assertEquals(2, loads()); // dismissed, then reloaded

        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppOpenAd.failNextShow = true;
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports()); // not shown
        assertEquals(3, loads()); // the broken ad is dropped and another loads
    }
}
