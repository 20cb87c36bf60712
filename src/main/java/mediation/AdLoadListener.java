/*
 * Reports how a source's load ended: a loaded ad, an error code with its reason, or an exception.
 */
package mediation;

public interface AdLoadListener {
    void onLoaded(AdSource source, LoadedAd ad);

    void onFailed(AdSource source, int error, String reason);

    void onException(AdSource source, Throwable error, LoadedAd ad);
}
