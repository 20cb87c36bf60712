package volume;

/** Hears the normalized music volume. */
public interface VolumeListener {

    void onVolumeChanged(float volume);
}
