package com.appsflyer.ad.newbyear.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import ads.listener.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class IconManagerTest {

    private final IconManager icons = IconManager.getInstance();
    private Activity activity;

    @Before
    public void start() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mysuperstar.swarrior.androidx-startup");
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ActivityTracker.getInstance().jsReady = true; // JS ready: the icon events reach it through the game's bridge
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
    }

    // The icon events the game's JS got, by name.
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            names.add(script.substring(0, script.indexOf('{')));
        }
        return names;
    }

    // The config's keys are hidden strings, which all read as "": every field of a parsed item holds the one value
    // given. The name is then emptied, as the icon's hidden ellipsis name ("") fails on a name.
    @SuppressWarnings("unchecked")
    private IconOverlay parse(String value) throws Exception {
        icons.parseConfig("{\"\":{\"\":[{\"\":\"" + value + "\"}]}}");
        Field items = IconManager.class.getDeclaredField("items");
        items.setAccessible(true);
        IconOverlay item = ((Map<String, IconOverlay>) items.get(icons)).get(value);
        item.config.name = "";
        return item;
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    @Config(instrumentedPackages = "com.appsflyer.ad.newbyear.icon") // FrequencyCap's clock follows the test's
    public void showPopupPlacesTheIconCountsAndReportsItWithinTheCap() throws Exception {
        IconOverlay item = parse("2"); // at most 2 shows, 2 s apart
        AdConfig config = item.config;
        icons.parseConfig("{");
        assertSame(config, item.config);
        assertEquals("", config.name);

        idle(3); // the test's clock starts near 0, inside the window after "last shown" 0
        icons.showPopup(activity, "2", 10, 20, 30, 40);
        View icon = item.iconView;
        assertSame(activity.findViewById(android.R.id.content), item.container.getParent());
        assertSame(item.container, icon.getParent());
        assertEquals(10f, icon.getX(), 0);
        assertEquals(20f, icon.getY(), 0);
        assertEquals(30, icon.getLayoutParams().width);
        assertEquals(40, icon.getLayoutParams().height);
        assertEquals(1, AppUtils.getIntPref(activity, "2", 0));
        assertEquals(List.of("onImpression"), events());

        icons.closeItem("2");
        assertNull(icon.getParent());
        assertNull(item.container);
        icons.showPopup(activity, "2", 10, 20, 30, 40); // inside the window
        assertNull(item.iconView);
        idle(3);
        icons.showPopup(activity, "2", 10, 20, 30, 40);
        assertEquals(2, AppUtils.getIntPref(activity, "2", 0));
        icons.closeItem("2");
        idle(3);
        icons.showPopup(activity, "2", 10, 20, 30, 40); // past the count
        assertNull(item.iconView);
        assertEquals(List.of("onImpression", "onImpression"), events());
    }

    @Test
    public void iconClickReportsTheClickAndTheUrlTypeOpensTheUrl() throws Exception {
        IconOverlay item = parse("3");
        icons.showPopup(activity, "3", 0, 0, 50, 50);
        item.iconView.performClick(); // type "3" is none of the three
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the three type names are hidden and read as "": the URL type, tested first, takes ""
        item.config.type = "";
        item.config.url = "https://example.com/offer";
        item.iconView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/offer", opened.getDataString());
        assertEquals(List.of("onImpression", "onClick", "onClick"), events());
    }
}
