/*
 * Creates a new VolumeNormalizer on each call.
 */
package volume;

public class VolumeProvider {

    public VolumeNormalizer createNormalizer() {
        return new VolumeNormalizer();
    }
}
