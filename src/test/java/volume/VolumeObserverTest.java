/*
 * Starts the game activity and reads the music volume it logs under the tag "Volume", given as a
 * fraction of the stream maximum. It checks the value at setup, after a system settings change,
 * and after the activity is destroyed.
 */
package volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {

    private static String lastVolume() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Volume");
        // Throws if nothing has been logged under the tag yet.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void reportsTheNormalizedMusicVolumeAtStartAndOnChange() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // The integer division comes first: with a max of 15, 15 / 3 = 5, and 5 / 15 as a float
        // gives 0.33333334.
        assertEquals(String.valueOf((float) (max / 3) / max), lastVolume());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        game.get().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        // The settings observer runs from the main looper, so the looper must be idled before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0", lastVolume());

        game.pause().stop().destroy();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Still "1.0", because after destroy the change to 0 is no longer logged.
        assertEquals("1.0", lastVolume());
    }
}
