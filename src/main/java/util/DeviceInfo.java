/*
 * Gathers device, locale and network facts as plain values, handing most to app.util.DeviceInfo
 * and AppInfo and reading the rest from Android, Locale, Currency and NetworkInterface. The
 * telephony, MAC and currency lookups return "" rather than throwing. readData and writeData share
 * DATA_KEY, so what one writes the other reads.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.util.AppInfo;
import app.util.AppUtils;

import com.mysuperstar.swarrior.MYApplication;

import java.net.NetworkInterface;
import java.util.Currency;
import java.util.Locale;

/** The device values DeviceAction hands to JS; app.util.DeviceInfo and AppInfo compute those they hold. */
public class DeviceInfo {

    /** The preference that holds the stored data loadData reads. */
    public static final String DATA_KEY = "data";

    public static String getAndroidId() {
        return app.util.DeviceInfo.getAndroidIdSafe();
    }

    /**
     * Turns the boolean into 1 or 0, so callers get a number.
     */
    public static int getRootStatus() {
        return app.util.DeviceInfo.isRooted() ? 1 : 0;
    }

    /**
     * Any failure, such as a SecurityException without the phone permission or a missing telephony
     * service, returns "".
     */
    public static String getImei() {
        try {
            return telephony(MYApplication.getAppContext()).getImei();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Looks the service up through the given activity, where getImei uses the application context;
     * failures likewise return "".
     */
    public static String getImsi(Activity activity) {
        try {
            return telephony(activity).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The HTTP proxy the device is set to, as host:port, or "". */
    public static String getNetworkConfig() {
        // Reads the JVM proxy properties: host h with port 8080 gives "h:8080", and an empty or
        // unset host gives "".
        String host = System.getProperty("http.proxyHost");
        return TextUtils.isEmpty(host) ? "" : host + ":" + System.getProperty("http.proxyPort");
    }

    public static String getDeviceId() {
        return app.util.DeviceInfo.getDeviceId(MYApplication.getAppContext());
    }

    public static String getOs() {
        return AppInfo.getOsVersion();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return AppInfo.getLanguage();
    }

    public static String getMacAddress() {
        try {
            // Only the wlan0 interface is read; when it is absent or gives no hardware address the
            // result is "".
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Lowercase two-digit hex, colon before every byte but the first: bytes 0x0A and
                // 0xFF give "0a:ff", since %x treats a negative byte as unsigned.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return app.util.DeviceInfo.getModel();
    }

    public static String getNetwork(Activity activity) {
        return String.valueOf(app.util.DeviceInfo.getActiveNetworkType(activity));
    }

    public static String getResolution(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the whole display, system bars included, so a 1080 by 2400 panel
        // gives "1080x2400".
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getPackageSha(Activity activity) {
        return app.util.DeviceInfo.getSignatureHash();
    }

    public static String getLangCode() {
        // A BCP 47 tag such as "en-US", where getLocale gives "en_US".
        return Locale.getDefault().toLanguageTag();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getCurrencySymbol() {
        Currency currency = currency();
        return currency == null ? "" : currency.getSymbol();
    }

    public static String getCurrency() {
        Currency currency = currency();
        return currency == null ? "" : currency.getCurrencyCode();
    }

    /**
     * A locale with no country, such as plain "en", makes getInstance throw; that becomes null
     * here and "" in both currency getters.
     */
    private static Currency currency() {
        try {
            return Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The stored data: an 8-character key, then the Base64 DES text. */
    public static String readData(Context context) {
        // Passes "" as the default, used when nothing has been written yet.
        return AppUtils.getString4(context, DATA_KEY, "");
    }

    public static void writeData(Context context, String data) {
        AppUtils.putString4(context, DATA_KEY, data);
    }
}
