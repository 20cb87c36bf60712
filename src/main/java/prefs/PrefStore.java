package prefs;

import android.content.Context;

import app.util.AppUtils;

/**
 * String settings, kept in the app's one preference file (app.util.AppUtils).
 */
public class PrefStore {
    public static String getString(Context context, String key, String def) {
        return AppUtils.getString(context, key, def);
    }

    public static void putString(Context context, String key, String value) {
        AppUtils.putString(context, key, value);
    }
}
