/*
 * Bridges the game's script layer to device services through static calls: device and locale
 * details, an encrypted key-value store, analytics forwarding, toasts, vibration and a hash of the
 * bundled script asset. getDevice and loadData both build a map, turn it into JSON and pass it
 * through Codec.encode before returning it. saveData and loadData share one stored string, which
 * is an 8-character key followed by ciphertext made with that key. saveData writes that string and
 * loadData reads it back. The current activity comes from ActivityHolder, so those calls need an
 * activity to be registered.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.mysuperstar.swarrior.MYApplication;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import util.ActivityHolder;
import util.CipherUtil;
import util.DeviceInfo;
import util.Analytics;
import util.Logger;
import util.Codec;
import util.Toaster;

public class DeviceAction {

    /**
     * Ends the whole process with status 0 at once, so no lifecycle callbacks run after this call.
     */
    public static void exit() {
        System.exit(0);
    }

    public static String fbst() {
        return Analytics.getFbst();
    }

    public static String getDevice() throws Exception {
        // Collects device info and returns it to JS as an encoded JSON string
        Map<String, Object> map = new HashMap<String, Object>();

        String android_id = DeviceInfo.getAndroidId();
        int root_status = DeviceInfo.getRootStatus();
        String imei = DeviceInfo.getImei();
        String imsi = DeviceInfo.getImsi(ActivityHolder.getActivity());
        String network_config = DeviceInfo.getNetworkConfig();
        String deviceId = DeviceInfo.getDeviceId();
        DeviceInfo.getOs();
        int sdkVersion = DeviceInfo.getSdkVersion();

        String lang = DeviceInfo.getLanguage();
        String mac_addr = DeviceInfo.getMacAddress();
        String model = DeviceInfo.getModel();
        String network  = DeviceInfo.getNetwork(ActivityHolder.getActivity());
        String resolution = DeviceInfo.getResolution(ActivityHolder.getActivity());

        map.put("", sdkVersion);
        map.put("", android_id);
        map.put("lang", lang);
        map.put("", mac_addr);
        map.put("model", model);
        map.put("network", network);
        map.put("resolution", resolution);
        map.put("root", root_status);
        map.put("", imei);
        map.put("imsi", imsi);
        map.put("network_config", network_config);
        map.put("", deviceId);
        map.put("", "1.0.7");
        map.put("uid", "");
        map.put("", String.valueOf(new Date().getTime()));
        map.put("pg_sha", DeviceInfo.getPackageSha(ActivityHolder.getActivity()));
        map.put("", getJSCMD5());
        map.put("private", false);
        map.put("isWawa", 1);
        map.put("channel", "wawa");

        String langCode = DeviceInfo.getLangCode();
        String country = DeviceInfo.getCountry();
        String local = DeviceInfo.getLocale();
        String currencySymbol = DeviceInfo.getCurrencySymbol();
        String currency = DeviceInfo.getCurrency();
        map.put("langCode", langCode);
        map.put("country", country);
        map.put("local", local);
        map.put("currencySymbol", currencySymbol);
        map.put("currency", currency);

        JSONObject json = new JSONObject(map);
        return Codec.encode(json.toString());
    }

    public static void saveData(String sKey, String sVal, String type, String enc) {
        Context mContext = MYApplication.getAppContext();
        String strData = DeviceInfo.readData(mContext);
        // The first 8 characters of the stored string are the key. If the string is shorter, as on
        // first use, a new random 8-character key is taken from a UUID. For example, a stored
        // "abcd1234Qx..." gives key "abcd1234".
        String key = strData.length() >= 8 ? strData.substring(0, 8) : UUID.randomUUID().toString().substring(0, 8);
        try {
            JSONObject json;
            try {
                // Decrypts everything after the key. If decryption or parsing throws, for example
                // on empty or corrupt data, the code starts over from an empty object, so the old
                // entries are lost.
                json = new JSONObject(CipherUtil.decrypt(key.getBytes(), strData.substring(Math.min(8, strData.length()))));
            } catch (Exception e) {
                json = new JSONObject();
            }
            json.put(sKey, sVal);
            // The key is written in plain text in front of the ciphertext. loadData relies on this
            // layout to recover the key.
            DeviceInfo.writeData(mContext, key + CipherUtil.encrypt(key.getBytes(), json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     **读取原始数据存储
     */
    public static String loadData() {
        // The stored data is read with the same layout saveData writes. With fewer than 8
        // characters the key is empty and the whole string is passed to decrypt.
        String data = "";
        Context mContext = MYApplication.getAppContext();
        String strData = DeviceInfo.readData(mContext);
        String key = strData.length() >= 8? strData.substring(0, 8):"";
        String raw = CipherUtil.decrypt(key.getBytes(), strData.substring(key.length()));
        try {
            JSONObject stored = new JSONObject(raw);
            Map<String, Object> map = new HashMap();

            Iterator<String> it = stored.keys();
            while (it.hasNext()) {
                String k = it.next();
                // Each stored value is turned into its string form, so numbers saved earlier come
                // back as text.
                map.put(k, stored.get(k).toString());
            }
            // Fixed device and channel fields are added after the stored entries, so they replace
            // any stored entry with the same key.
            map.put("deviceID", DeviceInfo.getDeviceId());
            map.put("", strData);
            map.put("", "1.0.7");
            map.put("isWawa", 1);
            map.put("private", false);
            map.put("channel", "wawa");

            JSONObject json = new JSONObject(map);
            return Codec.encode(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("SystemUtil", "");
        }
        // Returned when parsing or encoding fails, and the stack trace is logged.
        return "";
    }

    public static void onAdRevenue(float value) {
        Analytics.onAdRevenue(value);
    }

    public static void onLtv(String value) {
        Analytics.onLtv(value);
    }

    public static void toast(String msg) {
        Toaster.show(msg);
    }

    public static void vibrator(int val, int yanshi) {
        Activity activity = ActivityHolder.getActivity();

        // The pattern means no delay, then vibrate for val milliseconds. The repeat index -1 makes
        // it play once.
        long[] pattern = {0, val};
        ((Vibrator) activity.getSystemService(ActivityHolder.getActivity().VIBRATOR_SERVICE)).
                vibrate(pattern, -1);
    }

    public static String getJSCMD5() {
        MessageDigest md = null;
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead = 0;
        try {
            md = MessageDigest.getInstance("");
            fis = ActivityHolder.getActivity().getResources().getAssets().open("src/project.jsc");
            // Reads the asset in 1024-byte chunks and feeds only the bytes actually read into the
            // digest.
            while ((numRead = fis.read(buffer,0,1024)) != -1) {
                md.update(buffer,0,numRead);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset or an unavailable algorithm, gives null instead
            // of a hash.
            return null;
        }
        // Shows the digest as an unsigned hex number, so leading zero digits are dropped. A digest
        // starting with byte 0x0f gives "f..." and not "0f...".
        return (new BigInteger(1, md.digest()).toString(16));
    }
}
