/*
 * Gathers device, network and identity data: network state from ConnectivityManager, the Android
 * ID, screen size, make and model, a signing-certificate digest and a root check. Hashing runs
 * through computeDigest and then toHex, which turns bytes into lowercase hex using HEX_DIGITS.
 * Methods without a Context parameter use the shared AppState context. getCachedSuffix derives a
 * one-character value from the hashed Android ID and stores it through AppUtils so later calls
 * reuse it.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.codec.StringDecoder;

import com.adjust.sdk.Adjust;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    /**
     * 数字的十六进制对照表
     */
    protected static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Runs the command array as a child process and collects each line of its standard output;
     * returns null only if the process can't start, and an empty or partial list if reading fails.
     */
    private static ArrayList<String> runCommand(String[] cmd) {
        ArrayList<String> lines = new ArrayList<String>();
        Process shellProcess;
        try {
            shellProcess = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(shellProcess.getOutputStream()));
        BufferedReader in = new BufferedReader(new InputStreamReader(shellProcess.getInputStream()));

        try {
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Destroying in finally ends the child even when reading throws, so it is not left
            // running.
            shellProcess.destroy(); // closes its streams too
        }

        return lines;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when there is no
     * manager or no active network.
     */
    public static int getActiveNetworkType(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
    if (cm == null) {
        return -1;
    }
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (activeNetwork == null) {
        return -1;
    }
    return activeNetwork.getType();
}

    public static String getDeviceId(Context context) {
        // Returns AppUtils.getNetworkName's value; no identifier is read here.
        return AppUtils.getNetworkName(context);
    }

    /**
     * An empty setting or any exception yields the decoded fallback string instead of null.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId))
                return StringDecoder.decode(new byte[]{}, "");
            return androidId;
        } catch(Exception ex) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Needs an active network that reports available, then at least one connected network; any
     * exception yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (cm == null) {
                return false;
            }
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            if (!activeNetwork.isAvailable())
                return false;
            // From Lollipop every network is scanned and VPN entries are skipped, so a VPN alone
            // with no other connected network does not count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network networks[] = cm.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo == null || networkInfo.getType() == ConnectivityManager.TYPE_VPN)
                        continue;
                    if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
                        return true;
                }
            } else {
                // Older APIs use getAllNetworkInfo, which may return null.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info == null)
                    return false;
                for (NetworkInfo ni : info) {
                    if (ni.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(com.appsflyer.AppState.getContext());
    }

    /**
     * Same steps as getAndroidId, but with the shared AppState context so no caller context is
     * needed.
     */
    public static String getAndroidIdSafe() {
        try {
            String androidId = Settings.Secure.getString(com.appsflyer.AppState.getContext().getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(androidId))
                return StringDecoder.decode(new byte[]{}, "");
            return androidId;
        } catch (Exception ex) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Debuggable builds return an empty string at once. Otherwise the first signature is parsed as
     * a certificate, its encoded form is digested, and the digest is Base64-encoded without line
     * breaks. A missing digest algorithm or an encoding error returns null; any other exception
     * ends in an empty string.
     */
    public static String getSignatureHash() {
        if(AppInfo.isDebuggable(com.appsflyer.AppState.getContext())) {
            return "";
        }
        try {
            Context context = com.appsflyer.AppState.getContext();
            if (context == null)
                return "";
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = null;

            try {
                packageInfo = pm.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Signature[] signatures = packageInfo.signatures;
            // Only signatures[0] is used; further signers are ignored.
            byte[] certificateBytes = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(certificateBytes);
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String hexString = null;

            try {
                byte[] publicKey = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(c.getEncoded());
                // The stored value is Base64 text, not hex.
                hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            return hexString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return AppUtils.normalizeSpaces(Build.MANUFACTURER);
    }

    /**
     * Reports rooted when Build.TAGS contains the decoded marker, when any of the ten decoded
     * paths exists, or when the decoded two-part command prints at least one line; checks stop at
     * the first hit.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode(new byte[]{}, "")))
            return true;
        String paths[] = new String[] {StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
        };
        try {
            for (String path : paths) {
                if (new File(path).exists())
                    return true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> listRoot = runCommand(new String[] {StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, "")});
        // A command that cannot start gives null and counts as not rooted; any output line counts
        // as rooted.
        return listRoot != null && listRoot.size() > 0;
    }

    /**
     * Hashes the string's bytes with computeDigest and returns lowercase hex; a null source throws
     * NullPointerException.
     */
    public static String hashHex(String source) {
        return hashToHex(source.getBytes());
    }

    /**
     * If the algorithm is unavailable the input bytes are returned unhashed, so callers then get
     * the hex of the raw input.
     */
    private static byte[] computeDigest(byte[] source) {
        try {
            MessageDigest digest = null;
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(source);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return source;
        }
    }

    public static String getModel() {
        return AppUtils.normalizeSpaces(Build.MODEL);
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getRealMetrics reports the full display size without subtracting system bars; width and
        // height are joined with the decoded separator.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    /**
     * On first use the Android ID is hashed and only the last hex character is kept, e.g. a digest
     * ending "7a" gives "a", which is then stored so later calls return the same value. An empty
     * hash, possible only when the digest falls back to empty input, returns an empty string and
     * nothing is cached.
     */
    public static String getCachedSuffix() {
        String sUserId = AppUtils.getString4(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(sUserId)) {
            String hash = hashHex(getAndroidIdSafe());
            if (TextUtils.isEmpty(hash)) {
                return "";
            }
            sUserId = hash.substring(hash.length() - 1).toLowerCase();
            AppUtils.putString4(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), sUserId);
        }
        return sUserId;
    }

    public static String getCachedId() {
        return AppUtils.getString4(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Builds a map of the adid and the Android ID under two decoded keys; returns null only if an
     * exception is thrown.
     */
    public static Map<String, String> getAdvertisingIdentifiers() {
        try {
            // First get adid from adjust.
            String adid = Adjust.getAdid();
            // Then android id
            String androidId = getAndroidIdSafe();
            Map<String, String> identifiers = new HashMap<>();
            identifiers.put(StringDecoder.decode(new byte[]{}, ""), adid);
            identifiers.put(StringDecoder.decode(new byte[]{}, ""), androidId);

            return identifiers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] hashBytes(String id) {
        return computeDigest(id.getBytes());
    }

    private static String toHex(byte[] bytes) {
        final char[] hexDigits = HEX_DIGITS;
        // Each byte yields two characters, high nibble first: 0x3c becomes "3c", and -1 becomes
        // "ff" because both indexes are masked with 0xf after the sign-extending shift.
        final char digits[] = new char[bytes.length * 2];
        int i = 0;
        for (byte b : bytes) {
            digits[i++] = hexDigits[b >>> 4 & 0xf];
            digits[i++] = hexDigits[b & 0xf];
        }
        return new String(digits);
    }

    public static String hashToHex(byte[] source) {
        return toHex(computeDigest(source));
    }

    /**
     * Null or empty input returns true, more than two characters returns false, and otherwise each
     * character must be a lowercase hex digit; e.g. "a" and "0f" pass, "A" and "abc" fail.
     */
    public static boolean isHexPrefix(String str) {
        if (TextUtils.isEmpty(str))
            return true;
        if (str.length() > 2)
            return false;
        String HexString = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < str.length(); i++) {
            if (!HexString.contains(String.valueOf(str.charAt(i))))
                return false;
        }
        return true;
    }

}
