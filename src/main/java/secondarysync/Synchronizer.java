/*
 * Subclasses primarysync.Synchronizer through its protected constructor; sync connects only when
 * disconnected.
 */
package secondarysync;

public class Synchronizer extends primarysync.Synchronizer {
}
