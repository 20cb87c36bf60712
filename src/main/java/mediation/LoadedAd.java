package mediation;

/**
 * An ad that a source has loaded and that is ready to be shown.
 */
public class LoadedAd {
}
