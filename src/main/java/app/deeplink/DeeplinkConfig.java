/*
 * Exposes three boolean switches through one shared instance. Each getter queries FeatureFlags on
 * every call instead of caching the value, and a key that was never set reads as false.
 */
package app.deeplink;

import primaryconfig.FeatureFlags;

/**
 * The session's remote switches, read from the remote settings (off unless set).
 */
public class DeeplinkConfig {
    private static final DeeplinkConfig INSTANCE = new DeeplinkConfig();

    public static DeeplinkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDeviceIdEnabled() {
        return FeatureFlags.getInstance().getBoolean("deviceId", false);
    }

    public boolean isExtraParamEnabled() {
        return FeatureFlags.getInstance().getBoolean("extraParam", false);
    }

    public boolean isTrackingDisabledOnFailure() {
        return FeatureFlags.getInstance().getBoolean("trackingOffOnFailure", false);
    }
}
