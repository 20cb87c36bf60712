/*
 * Checks that starting the game activity adds a full-height overlay with a background as the only
 * child of the content view, and that dismiss fades it to zero alpha and then removes it. Idling
 * the main looper for 600 ms lets the fade and the removal run in Robolectric's paused-looper
 * time.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchOverlayTest {

    @Test
    public void overlayShowsOverTheGameAndFadesOutOnDismiss() {
        Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        View overlay = content.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);
        assertNotNull(overlay.getBackground());

        LaunchOverlay.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, overlay.getAlpha(), 0f);
        assertEquals(0, content.getChildCount());
    }
}
