/*
 * Checks that creating the application under Robolectric gives the same application context and
 * main handler to each static holder. It also checks that the launcher activity, once set up, is
 * the current activity in each activity holder. The first half runs before any activity exists, so
 * it tests only what the application's own creation installs; the second half follows the activity
 * through its lifecycle.
 */
package com.mysuperstar.swarrior;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.listener.ActivityTracker;
import ads2.AppContextHelper;
import app.AppRuntime;
import app.analytics.AppContext;
import lifecycle.ActivityStack;
import util.ActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsWithContextAndCurrentActivityInEveryHolder() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MYApplication);
        Context context = MYApplication.getAppContext();
        // assertSame compares references, so getAppContext must return the very object Robolectric
        // built from the manifest, not a wrapper around it.
        assertSame(RuntimeEnvironment.getApplication(), context);
        assertSame(context, AppContext.getContext());
        assertSame(context, com.appsflyer.AppState.getContext());
        assertSame(context, AppRuntime.getContext());
        assertSame(context, AppContextHelper.getApplication());
        // The holders share one main-handler instance rather than each keeping its own.
        assertSame(AppContext.getMainHandler(), com.appsflyer.AppState.getMainHandler());
        assertSame(AppContext.getMainHandler(), AppRuntime.getHandler());

        // setup() drives create, start and resume in turn, so the holders are read after the
        // resume.
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Activity activity = controller.get();
        assertSame(activity, ActivityTracker.getInstance().getActivity());
        assertSame(activity, ActivityHolder.getActivity());
        assertSame(activity, ActivityStack.getInstance().current());
        assertSame(activity, AppRuntime.getActivity());
        assertSame(activity, com.appsflyer.AppState.getActivity());
        assertTrue(com.appsflyer.AppState.foreground);

        // After the full pause, stop and destroy sequence, the foreground flag is false and the
        // tracker no longer holds the activity.
        controller.pause().stop().destroy();
        assertFalse(com.appsflyer.AppState.foreground);
        assertNull(ActivityTracker.getInstance().getActivity());
    }
}
