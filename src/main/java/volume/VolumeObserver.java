/*
 * Reports the music stream volume, normalised by VolumeNormalizer, to a VolumeListener.
 * startObserving reads and reports the current value, then watches all system settings. Each
 * settings change rereads the volume and reports it only if it differs from the last value.
 * stopObserving unregisters, and change callbacks arrive only after startObserving has registered.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    /**
     * The last reported normalised value, compared exactly, so any float difference counts as a
     * change.
     */
    private float lastVolume;
    private final VolumeNormalizer normalizer;
    private final AudioManager audioManager;
    private final Context context;
    private final VolumeListener listener;

    public VolumeObserver(Handler handler, Context context, VolumeNormalizer normalizer, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.normalizer = normalizer;
        this.listener = listener;
    }

    private boolean isChanged(float volume) {
        return volume != lastVolume;
    }

    private float readVolume() {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return this.normalizer.normalize(streamVolume, maxVolume);
    }

    private void notifyVolume() {
        this.listener.onVolumeChanged(this.lastVolume);
    }

    public void startObserving() {
        this.lastVolume = readVolume();
        notifyVolume();
        // Passing true also matches descendant URIs, so any change under the system settings tree
        // triggers onChange, not only volume changes.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stopObserving() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float volume = readVolume();
        if (isChanged(volume)) {
            this.lastVolume = volume;
            notifyVolume();
        }
    }
}
