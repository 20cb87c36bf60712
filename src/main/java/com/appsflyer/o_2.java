package com.appsflyer;

/** Attribution tracker events: logged (no attribution SDK in this project). */
public class o_2 {
    private static final String TAG = "o_2";

    public static void a(String event, double price, String currency, String orderId) {
        d_2.d(TAG, event + " " + price + " " + currency + " " + orderId);
    }

    public static void b(String event) {
        d_2.d(TAG, event);
    }

    /** The app id. */
    public static String c() {
        return b.e().getPackageName();
    }

    public static void d() {
        d_2.d(TAG, "resume");
    }

    public static void e() {
        d_2.d(TAG, "pause");
    }
}
