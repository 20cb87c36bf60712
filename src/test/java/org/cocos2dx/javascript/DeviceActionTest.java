/*
 * Checks DeviceAction's static calls under Robolectric: the Base64 JSON of device info and of
 * saved data, value reports logged under the analytics tag, the first-install time, a toast and a
 * vibration pattern. Each test first sets up the launcher activity, and the first-install and
 * vibrator checks use that activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppInfo;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * DeviceAction returns Base64 text of UTF-8 JSON, and this helper undoes both steps.
     */
    static JSONObject decode(String encoded) throws Exception {
        return new JSONObject(new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    /**
     * Joins every message under the AnalyticsEvents tag, one per line, so tests can match "name
     * value" lines; UActionTest reuses it.
     */
    public static String a2Log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsEvents")) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void getDeviceReturnsTheEncodedDeviceJson() throws Exception {
        JSONObject device = decode(DeviceAction.getDevice());
        // The model is compared with Build.MODEL after normalizeSpaces, so the device JSON holds
        // the normalized form.
        assertEquals(AppUtils.normalizeSpaces(Build.MODEL), device.getString("model"));
        assertTrue(device.getString("resolution").matches("\\d+x\\d+"));
        assertEquals(Locale.getDefault().getLanguage(), device.getString("lang"));
        assertEquals(Locale.getDefault().getCountry(), device.getString("country"));
        assertEquals("USD", device.getString("currency"));
        assertEquals("wawa", device.getString("channel"));
    }

    @Test
    public void savedDataIsReadBackByLoadData() throws Exception {
        // Before any save, loadData returns an empty string rather than encoded empty JSON.
        assertEquals("", DeviceAction.loadData());
        DeviceAction.saveData("coins", "5", "", "");
        DeviceAction.saveData("level", "3", "", "");
        JSONObject data = decode(DeviceAction.loadData());
        assertEquals("5", data.getString("coins"));
        assertEquals("3", data.getString("level"));
        // Saved keys collect in one object, alongside a deviceID entry.
        assertTrue(data.has("deviceID"));
    }

    @Test
    public void valueReportsToastAndVibratorReachTheirServices() {
        DeviceAction.onAdRevenue(0.25f);
        DeviceAction.onLtv("3.5");
        // Both the float 0.25 and the string "3.5" are logged as name, space, value.
        assertTrue(a2Log().contains("ad_revenue 0.25\n"));
        assertTrue(a2Log().contains("ltv 3.5\n"));
        // fbst returns the package's first install time as decimal text.
        assertEquals(String.valueOf(AppInfo.getPackageInfo(game).firstInstallTime), DeviceAction.fbst());

        DeviceAction.toast("hello");
        // The toast is posted to the main looper, so it shows only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        DeviceAction.vibrator(120, 0);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // vibrator(120, 0) becomes the pattern {0, 120}: no delay, then 120 ms on.
        assertArrayEquals(new long[]{0, 120}, shadowOf(vibrator).getPattern());
    }
}
