/*
 * Static helpers whose only shared state is one private SharedPreferences file named after the
 * package. Typed getters all go through stored(), which falls back to the default when a key is
 * missing or holds another type. Setters write with apply(), so saving to disk happens
 * asynchronously.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.MarketLinks;

/**
 * 通用工具：偏好设置（全部读写同一个 SharedPreferences 文件）、内部文件、应用与链接跳转
 */
public class AppUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    // The hidden keys all read as "", so one key may hold a value of another type: that reads as the default.
    private static <T> T stored(Context context, String key, Class<T> type, T def) {
        // Reading from getAll means a type mismatch returns the default, instead of the
        // ClassCastException a typed getter would throw.
        Object value = prefs(context).getAll().get(key);
        // Boxed types must match exactly. For example, 5 saved with putIntPref is an Integer, so
        // getLongPref on that key returns def.
        return type.isInstance(value) ? type.cast(value) : def;
    }

    public static String getString(Context context, String key, String def) {
        return stored(context, key, String.class, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString4(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static void putString4(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static long getLongPref(Context context, String key, long def) {
        return stored(context, key, Long.class, def);
    }

    public static void putLongPref(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int def) {
        return stored(context, key, Integer.class, def);
    }

    public static void putIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean def) {
        return stored(context, key, Boolean.class, def);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloatPref(Context context, String key, float def) {
        return stored(context, key, Float.class, def);
    }

    public static void putFloatPref(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /** Reads a file of the app's internal storage; null when it cannot be read. */
    public static String readFile(Context context, String name, boolean internal) {
        try (InputStream in = new FileInputStream(context.getFileStreamPath(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read blocks until at least one byte arrives or returns -1 at the end, so the > 0
            // check stops only at end of file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 4096-byte chunks stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing file, like any other read error, gives null instead of throwing.
            return null;
        }
    }

    /** Writes (replaces) a file of the app's internal storage. */
    public static void writeToFile(Context context, String name, String content, boolean internal) {
        // Opening the file truncates it. A failure is only printed, and the method returns
        // normally.
        try (FileOutputStream out = new FileOutputStream(context.getFileStreamPath(name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A flat JSON object as a string map; null when the JSON is bad. */
    public static Map<String, String> jsonToMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString turns non-string values into text: 3 becomes "3", and a nested object
                // becomes its JSON text.
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            // Any parse failure, null input included, gives null rather than an empty map.
            return null;
        }
    }

    public static boolean isSwitchOn(String value) {
        // Only "1" or "true" in any letter case count as on. Null, "yes" and " true" with a
        // leading space all count as off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openPackage(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // When there is no launch intent for the package, nothing happens.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Opens a store page: a web url as it is, else the store page of a package. */
    public static void openStorePage(Activity activity, String value, String token) {
        // Only the prefix is checked, so https links go to the browser. A null value throws here.
        if (value.startsWith("http")) {
            openUrl(activity, value);
        } else {
            openAppPage(activity, value, null);
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            // If no app handles the link, the exception is caught and printed.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the store page of a package, or the url when no store answers. */
    public static void openAppPage(Activity activity, String packageName, String url) {
        try {
            // The fallback url is used only when MarketLinks throws. If that url is null or empty,
            // nothing opens.
            MarketLinks.open(activity, packageName, null);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(url)) {
                openUrl(activity, url);
            }
        }
    }

    /** The type name of the active network ("WIFI", "MOBILE"), or "" when offline. */
    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With no active network the result is an empty string, never null.
        return info == null ? "" : info.getTypeName();
    }

    public static String normalizeSpaces(String value) {
        // Trims the text, then collapses each run of whitespace to one space: "  a \t b " becomes
        // "a b". Null becomes "".
        return value == null ? "" : value.trim().replaceAll("\\s+", " ");
    }
}
