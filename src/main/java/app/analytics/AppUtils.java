package app.analytics;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    public static String getString2(Context context, String key, String def) {
        return app.util.AppUtils.getString(context, key, def);
    }

    public static void putLong(Context context, String key, long value) {
        app.util.AppUtils.putLongPref(context, key, value);
    }

    public static long getLong2(Context context, String key, long def) {
        return app.util.AppUtils.getLongPref(context, key, def);
    }

    public static void putLong2(Context context, String key, long value) {
        app.util.AppUtils.putLongPref(context, key, value);
    }

    /** Posts a JSON body; the response body, or null on any failure. */
    public static String httpPost(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** A VPN-type network interface (tun, ppp, pptp) is up. */
    public static boolean hasVirtualInterface() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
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
