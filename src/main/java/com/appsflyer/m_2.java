package com.appsflyer;

import android.content.Context;

/** Feature flags. */
public class m_2 {

    /** Remote ad configs apply. */
    public static boolean a() {
        return true;
    }

    /** The app id is the stored referrer instead of the package name. */
    public static boolean a(Context context) {
        return false;
    }

    /** The primary launcher implementation serves. */
    public static boolean c() {
        return true;
    }

    /** Prefix of revenue event names. */
    public static String f() {
        return "";
    }

    /** Ad revenue is tracked. */
    public static boolean g() {
        return true;
    }

    /** The stored install config is used when it is valid. */
    public static boolean h() {
        return true;
    }
}
