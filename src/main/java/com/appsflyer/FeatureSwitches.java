package com.appsflyer;

import android.content.Context;

import primaryconfig.FeatureFlags;

/** Feature flags, read from the remote settings (FeatureFlags); each keeps its default until they say otherwise. */
public class FeatureSwitches {

    /** Remote ad configs apply. */
    public static boolean isRemoteAdConfigEnabled() {
        return FeatureFlags.getInstance().getBoolean("remoteAdConfig", true);
    }

    /** The app id is the stored referrer instead of the package name. */
    public static boolean useReferrerAppId(Context context) {
        return FeatureFlags.getInstance().getBoolean("referrerAppId", false);
    }

    /** The primary launcher implementation serves. */
    public static boolean usePrimaryLauncher() {
        return FeatureFlags.getInstance().getBoolean("primary", true);
    }

    /** Prefix of revenue event names. */
    public static String getRevenueEventPrefix() {
        return FeatureFlags.getInstance().getString("revenuePrefix", "");
    }

    /** Ad revenue is tracked. */
    public static boolean isAdRevenueTracked() {
        return FeatureFlags.getInstance().getBoolean("adRevenue", true);
    }

    /** The stored install config is used when it is valid. */
    public static boolean useInstallConfig() {
        return FeatureFlags.getInstance().getBoolean("installConfig", true);
    }
}
