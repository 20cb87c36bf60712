/*
 * Each call becomes a debug line in the log under the AttributionEvents tag; getAppId alone
 * returns a value, the package name of AppState's context.
 */
package com.appsflyer;

/** Attribution tracker events: logged (no attribution SDK in this project). */
public class AttributionEvents {
    private static final String TAG = "AttributionEvents";

    /**
     * The price is joined with Java's double formatting, so 1.5 logs as 1.5 and 2 logs as 2.0.
     */
    public static void trackPurchase(String event, double price, String currency, String orderId) {
        LogUtil.debug(TAG, event + " " + price + " " + currency + " " + orderId);
    }

    public static void trackEvent(String event) {
        LogUtil.debug(TAG, event);
    }

    /** The app id. */
    public static String getAppId() {
        return AppState.getContext().getPackageName();
    }

    public static void onResume() {
        LogUtil.debug(TAG, "resume");
    }

    public static void onPause() {
        LogUtil.debug(TAG, "pause");
    }
}
