package com.mysuperstar.swarrior;

import androidx.startup.InitializationProvider;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under Robolectric (the host): README's start command runs this.
 * Robolectric creates MYApplication from the manifest; this installs the androidx.startup
 * provider, runs the launcher activity through its lifecycle and prints the program's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mysuperstar.swarrior.androidx-startup");
        Robolectric.buildActivity(Cocos2dxActivity.class).setup().pause().stop().destroy();
    }
}
