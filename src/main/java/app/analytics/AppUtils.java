/*
 * Thin static layer for analytics: preference reads and writes go to app.util.AppUtils, and posts
 * go to tracking.HttpClient. It also offers a seconds clock and a VPN interface check.
 */
package app.analytics;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 统计用工具：偏好设置交给 app.util.AppUtils（同一个文件）、HTTP 上报、时间、VPN 检测
 */
public class AppUtils {

    public static String getString(Context context, String key, String def) {
        return app.util.AppUtils.getString(context, key, def);
    }

    public static void putString(Context context, String key, String value) {
        app.util.AppUtils.putString(context, key, value);
    }

    /**
     * Identical to getString; both read through the same delegate.
     */
    public static String getString2(Context context, String key, String def) {
        return app.util.AppUtils.getString(context, key, def);
    }

    public static void putLong(Context context, String key, long value) {
        app.util.AppUtils.putLongPref(context, key, value);
    }

    public static long getLong2(Context context, String key, long def) {
        return app.util.AppUtils.getLongPref(context, key, def);
    }

    /**
     * Same delegate as putLong.
     */
    public static void putLong2(Context context, String key, long value) {
        app.util.AppUtils.putLongPref(context, key, value);
    }

    /** Posts a JSON body; the response body, or null on any failure. */
    public static String httpPost(String url, String body) {
        return tracking.HttpClient.postForm(url, body);
    }

    public static int currentTimeSeconds() {
        // Milliseconds are divided by 1000 and then cast, so 1,700,000,000,999 ms gives
        // 1,700,000,000. The cast overflows once the seconds exceed Integer.MAX_VALUE.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A VPN-type network interface (tun, ppp, pptp) is up. */
    public static boolean hasVirtualInterface() {
        try {
            // A null or failing interface enumeration throws inside the try; the error is printed
            // and the method reports false.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                // Interfaces that are down are ignored even when their names match.
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
