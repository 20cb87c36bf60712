/*
 * Exercises UAction's static calls on the launcher activity. It covers the review flow, clipboard
 * copy and paste with their toasts, and the intents for links, app launch, email and sharing. It
 * also covers event reporting, which logs a JSON object as a map. Results are read from
 * Robolectric's shadows, after idling the main looper where a call posts its work.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UActionTest {

    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * copy, paste and markApp post their work, so their assertions follow an idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markAppRunsTheReviewFlow() {
        UAction.markApp();
        idle();
        // The review flow is judged only by entries under its log tag.
        assertFalse(ShadowLog.getLogsForTag("ReviewStandIn").isEmpty());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndPasteReadsIt() {
        UAction.copy("code-42");
        idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy stores a plain-text clip and toasts "Copy Success".
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy Success", ShadowToast.getTextOfLatestToast());

        UAction.paste();
        idle();
        // paste shows the clipboard text as a toast.
        assertEquals("code-42", ShadowToast.getTextOfLatestToast());

        // another app's clip: no label and a URI without text; nothing to paste
        clipboard.setPrimaryClip(new ClipData(null, new String[]{"text/uri-list"}, new ClipData.Item(Uri.parse("content://x/1"))));
        UAction.paste();
        idle();
        // The latest toast still reads the old text, so this paste showed nothing new.
        assertEquals("code-42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchOpenEmailAndShareStartTheirIntents() {
        ShadowActivity shadow = shadowOf(game);
        // A URL with a scheme opens as ACTION_VIEW, while the bare package name below goes to the
        // store details page.
        UAction.launch("https://example.com/game");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/game", intent.getDataString());

        UAction.launch("com.other.game");
        assertEquals("market://details?id=com.other.game", shadow.getNextStartedActivity().getDataString());

        UAction.open(game.getPackageName());
        // open starts the package's launch intent, which for this app targets Cocos2dxActivity.
        assertEquals(Cocos2dxActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        UAction.open("com.not.installed"); // no launch intent: nothing starts
        // A null next activity means nothing was started.
        assertNull(shadow.getNextStartedActivity());

        UAction.email("a@b.c", "Hi", "Body");
        intent = shadow.getNextStartedActivity();
        // email uses SENDTO with a mailto URI and the subject extra; the body is not checked.
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:a@b.c", intent.getDataString());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));

        UAction.share("https://x.y", "join");
        // share goes through startActivityForResult with a chooser titled by the app name. The
        // wrapped intent's text is the url, a space, then the message.
        intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        assertEquals(game.getText(com.bytedance.R.string.app_name).toString(), intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://x.y join", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eventSendsAJsonObjectAsAMapAndAnythingElseAsText() {
        UAction.event("level", "{\"n\":3}");
        UAction.event("tap", "plain");
        UAction.event("broken", "{oops");
        String log = DeviceActionTest.a2Log();
        // A valid JSON object is logged as a map, "{n=3}", while plain and malformed text are
        // logged unchanged.
        assertTrue(log.contains("level {n=3}\n"));
        assertTrue(log.contains("tap plain\n"));
        assertTrue(log.contains("broken {oops\n"));
        // The events also reach a second logging tag.
        assertFalse(ShadowLog.getLogsForTag("Umeng").isEmpty());
    }
}
