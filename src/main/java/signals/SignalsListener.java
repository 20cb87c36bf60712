/*
 * Callback for signal collection: the collected signals string, or a failure message.
 */
package signals;

public interface SignalsListener {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
