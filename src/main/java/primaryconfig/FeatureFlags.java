package primaryconfig;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.util.AppUtils;

/**
 * The remote settings as a key-value store: each getter answers the caller's default when the key is
 * missing or its value does not parse. Filled from the remote config (ConfigCache) and the login reply.
 */
public class FeatureFlags {
    static final String VERSION = "version";
    private static final FeatureFlags INSTANCE = new FeatureFlags();
    private final Map<String, String> values = new HashMap<>();

    protected FeatureFlags() {}

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public synchronized void update(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
    }

    public synchronized boolean has(String key) {
        return values.containsKey(key);
    }

    public synchronized String getString(String key, String fallback) {
        String value = values.get(key);
        return value == null ? fallback : value;
    }

    public boolean getBoolean(String key, boolean fallback) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return AppUtils.isSwitchOn(value);
    }

    public float getFloat(String key, float fallback) {
        try {
            return Float.parseFloat(getString(key, null));
        } catch (Exception e) {
            return fallback;
        }
    }

    public float getVersion() {
        return getFloat(VERSION, 0F);
    }
}
