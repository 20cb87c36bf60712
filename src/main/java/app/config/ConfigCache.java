/*
 * Keeps one process-wide set of session values: advertising ID, install ID, campaign, channel,
 * referrer, an extras map and excluded hosts. refresh() reloads a stored JSON string into
 * configMap, resets every session field to its default, then overrides some of them from that map
 * when the feature switch is on and isConfigValid() passes. The getters only return what the last
 * refresh() set, so before the first refresh they return null.
 */
package app.config;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.appsflyer.ServerHosts;
import com.appsflyer.FeatureSwitches;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.AppUtils;

/**
 * Callers reach the single instance through getInstance(); the private constructor blocks any
 * other instance.
 */
public class ConfigCache {
    private final String keyPrimary = StringDecoder.decode(new byte[]{}, "");
    /**
     * These are the lookup keys into configMap, decoded once when the instance is built.
     */
    private final String keyAdvertisingId = StringDecoder.decode(new byte[]{}, "");
    private final String keyCampaign = StringDecoder.decode(new byte[]{}, "");
    private final String keyInstallId = StringDecoder.decode(new byte[]{}, "");
    private final String keyReferrer = StringDecoder.decode(new byte[]{}, "");
    /**
     * configMap is never null: it starts as an empty map and is replaced only by a non-null,
     * non-empty parsed map, so the get calls in refresh() and isConfigValid() cannot throw.
     */
    private Map<String, String> configMap;
    private SessionData sessionData;

    /**
     * The instance is created eagerly when the class loads, so getInstance() needs no lazy check.
     */
    private static final ConfigCache instance = new ConfigCache();

    private ConfigCache() {
        configMap = new HashMap<>();
        sessionData = new SessionData();
    }

    private boolean isDebuggable() {
        // The result is true only when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return (com.appsflyer.AppState.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Parses a flat JSON object into a string map, skipping empty keys and a sentinel value.
    private Map<String, String> parseMap(String str) {
        // Null or empty input returns null rather than an empty map, and input "{}" gives an empty
        // map.
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject(str);
                Map<String, String> resultMap = new HashMap<String, String>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        String value = !json.has(key) ? "" : json.getString(key);
                        // An entry whose value equals the decoded sentinel string is dropped,
                        // while the other keys are kept.
                        if (!TextUtils.equals(value, StringDecoder.decode(new byte[]{}, ""))) {
                            resultMap.put(key, value);
                        }
                    }
                }
                return resultMap;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    // Replaces the cached map with the stored one when it is present and not empty.
    private void loadConfig() {
        try {
            String config = AppUtils.getString(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(config)) {
                Map<String, String> map = parseMap(config);
                // When the stored string is empty, unparsable or "{}", the previous map stays in
                // use, so an old config outlives a cleared store.
                if (map != null && !map.isEmpty()) {
                    configMap = map;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value is written as given, even when it is empty, but loadConfig ignores an empty stored
     * value.
     */
    public void saveConfig(String str) {
        AppUtils.putString(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), str);
    }

    public void saveToken(String str) {
        // Null or empty tokens are ignored, so this method cannot clear a token that is already
        // stored.
        if (!TextUtils.isEmpty(str)) {
            AppUtils.putString(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), str);
        }
    }

    public void refresh() {
        // The map is loaded first so that isConfigValid() and the overrides below see the latest
        // stored values.
        loadConfig();
        // The defaults are assigned on every call, so a field that is not overridden goes back to
        // its default.
        sessionData.setExcludedHosts(ServerHosts.hosts);
        sessionData.setChannel(StringDecoder.decode(new byte[]{}, ""));
        sessionData.setReferrer(StringDecoder.decode(new byte[]{}, ""));
        StringDecoder.decode(new byte[]{}, "");
        sessionData.setAdvertisingId(StringDecoder.decode(new byte[]{}, ""));
        sessionData.setInstallId(StringDecoder.decode(new byte[]{}, ""));
        sessionData.setCampaign("");
        // The default extras can be null when the decoded string is empty or does not parse.
        sessionData.setExtras(parseMap(StringDecoder.decode(new byte[]{}, "")));
        if (FeatureSwitches.useInstallConfig() && isConfigValid()) {
            StringDecoder.decode(new byte[]{}, "");
            String advertisingId = configMap.get(keyAdvertisingId);
            if (!TextUtils.isEmpty(advertisingId)) {
                sessionData.setAdvertisingId(advertisingId);
            }
            // If a key is absent, the install ID and campaign become null rather than keeping
            // their defaults.
            sessionData.setInstallId(configMap.get(keyInstallId));
            sessionData.setCampaign(configMap.get(keyCampaign));
            // The extras now refer to configMap itself, so changes made through getExtras() also
            // change the cache's map.
            sessionData.setExtras(configMap);
        }
        if (isDebuggable()) {
            StringDecoder.decode(new byte[]{}, "");
            sessionData.describe();
        }
    }

    /**
     * All three must be non-empty: the stored token, the advertising-ID entry and the referrer
     * entry. For example, with a token and an advertising ID but no referrer, the result is false
     * and the defaults stay.
     */
    private boolean isConfigValid() {
        String token = AppUtils.getString(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        if (TextUtils.isEmpty(configMap.get(keyAdvertisingId))) {
            return false;
        }
        return !TextUtils.isEmpty(configMap.get(keyReferrer));
    }

    public static ConfigCache getInstance() {
        return instance;
    }

    public String getReferrer() {
        return sessionData.getReferrer();
    }

    public String getCampaign() {
        return sessionData.getCampaign();
    }

    public String getChannel() {
        return sessionData.getChannel();
    }

    public String getInstallId() {
        return sessionData.getInstallId();
    }

    public String getAdvertisingId() {
        return sessionData.getAdvertisingId();
    }

    /**
     * The same array reference taken from ServerHosts.hosts is returned, not a copy.
     */
    public String[] getExcludedHosts() {
        return sessionData.getExcludedHosts();
    }

    public Map<String, String> getExtras() {
        return sessionData.getExtras();
    }

    /**
     * SessionData is a plain holder; within this class only refresh() calls its setters.
     */
    private class SessionData {
        private String advertisingId;
        private String installId;
        private String campaign;
        private String channel;
        private String referrer;

        private Map<String, String> extras;
        private String[] excludedHosts;

        public void setAdvertisingId(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public void setInstallId(String installId) {
            this.installId = installId;
        }

        public void setExcludedHosts(String[] excludedHosts) {
            this.excludedHosts = excludedHosts;
        }

        public void setCampaign(String campaign) {
            this.campaign = campaign;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public void setExtras(Map<String, String> extras) {
            this.extras = extras;
        }

        public String[] getExcludedHosts() {
            return this.excludedHosts;
        }

        public String getChannel() {
            return this.channel;
        }

        public String getReferrer() {
            return this.referrer;
        }

        public String getCampaign() {
            return this.campaign;
        }

        public String getInstallId() {
            return this.installId;
        }

        public String getAdvertisingId() {
            return this.advertisingId;
        }

        public Map<String, String> getExtras() {
            return this.extras;
        }

        public String describe() {
            // The labeled fields are joined into one string, and Arrays.toString gives "null" for
            // a null host array.
            return StringDecoder.decode(new byte[]{}, "") + advertisingId
                    + StringDecoder.decode(new byte[]{}, "") + installId
                    + StringDecoder.decode(new byte[]{}, "") + campaign
                    + StringDecoder.decode(new byte[]{}, "") + extras
                    + StringDecoder.decode(new byte[]{}, "") + Arrays.toString(excludedHosts)
                    + StringDecoder.decode(new byte[]{}, "") + channel
                    + StringDecoder.decode(new byte[]{}, "") + referrer;
        }

    }
}
