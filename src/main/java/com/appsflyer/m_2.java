package com.appsflyer;

import android.content.Context;

import primaryconfig.FeatureFlags;

/** Feature flags, read from the remote settings (FeatureFlags); each keeps its default until they say otherwise. */
public class m_2 {

    /** Remote ad configs apply. */
    public static boolean a() {
        return FeatureFlags.getInstance().getBoolean("remoteAdConfig", true);
    }

    /** The app id is the stored referrer instead of the package name. */
    public static boolean a(Context context) {
        return FeatureFlags.getInstance().getBoolean("referrerAppId", false);
    }

    /** The primary launcher implementation serves. */
    public static boolean c() {
        return FeatureFlags.getInstance().getBoolean("primary", true);
    }

    /** Prefix of revenue event names. */
    public static String f() {
        return FeatureFlags.getInstance().getString("revenuePrefix", "");
    }

    /** Ad revenue is tracked. */
    public static boolean g() {
        return FeatureFlags.getInstance().getBoolean("adRevenue", true);
    }

    /** The stored install config is used when it is valid. */
    public static boolean h() {
        return FeatureFlags.getInstance().getBoolean("installConfig", true);
    }
}
