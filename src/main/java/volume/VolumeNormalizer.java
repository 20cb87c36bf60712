package volume;

/** Turns a stream volume into 0..1 of its maximum. */
public class VolumeNormalizer {

    public float normalize(int stream, int max) {
        return max == 0 ? 0f : (float) stream / max;
    }
}
