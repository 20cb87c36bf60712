package volume;

public class VolumeProvider {

    public VolumeNormalizer createObserver() {
        return new VolumeNormalizer();
    }
}
