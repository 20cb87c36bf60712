package com.appsflyer;

/** Attribution tracker events: logged (no attribution SDK in this project). */
public class AttributionEvents {
    private static final String TAG = "AttributionEvents";

    public static void a(String event, double price, String currency, String orderId) {
        LogUtil.debug(TAG, event + " " + price + " " + currency + " " + orderId);
    }

    public static void b(String event) {
        LogUtil.debug(TAG, event);
    }

    /** The app id. */
    public static String c() {
        return AppState.getContext().getPackageName();
    }

    public static void d() {
        LogUtil.debug(TAG, "resume");
    }

    public static void e() {
        LogUtil.debug(TAG, "pause");
    }
}
