package com.mysuperstar.swarrior;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import ads.listener.NativeBridge;
import app.session.SessionManager;
import events.EventDispatcher;
import events.EventKind;
import gameserver.GameServer;

/**
 * The program's start under Robolectric (the host): README's start command runs this.
 * The game server's stand-in starts first, at the port of the app's server_hosts setting; Robolectric creates
 * MYApplication from the manifest; this installs the androidx.startup provider, runs the launcher activity,
 * calls NativeBridge.refresh() as the game's JS does once it runs, waits until the session is logged in and
 * the purchase settings are answered, ends the activity and prints the program's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final GameServer SERVER = new GameServer();
    private static boolean answered;

    @BeforeClass
    public static void startServer() throws IOException {
        SERVER.start(18765);
    }

    @AfterClass
    public static void stopServer() throws IOException {
        SERVER.stop();
    }

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        Robolectric.setupContentProvider(InitializationProvider.class, "com.mysuperstar.swarrior.androidx-startup");
        EventDispatcher.getInstance().register((kind, data) -> answered = true, EventKind.RESPONSE);
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        NativeBridge.refresh();
        for (int i = 0; i < 1000 && !(answered && SessionManager.getInstance().isConnected()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        game.pause().stop().destroy();
    }
}
