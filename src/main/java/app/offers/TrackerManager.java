/*
 * Singleton that starts the analytics SDK from an app id and key read from a map, relays SDK
 * status callbacks to one registered listener, and forwards enable flags only for a matching
 * provider name. The relay reads the listener field on each callback, so setListener works before
 * or after init.
 */
package app.offers;

import android.app.Application;
import android.text.TextUtils;

import analytics.AnalyticsSdk;
import java.util.Map;
import strings.StringDecoder;

public class TrackerManager {

    private static final TrackerManager INSTANCE;
    private static String providerName = "";

    static {
        // providerName is set before INSTANCE is built, so updateStatus compares against the
        // decoded value.
        providerName = StringDecoder.decode(new byte[]{}, "");
        INSTANCE = new TrackerManager();
    }

    private StatusListener listener;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Map<String, String> map) {
        if (map != null) {
            final String appId = map.get(StringDecoder.decode(new byte[]{}, ""));
            final String appKey = map.get(StringDecoder.decode(new byte[]{}, ""));

            // The SDK starts only when both values are non-empty and differ from the decoded
            // placeholder strings; otherwise init does nothing and no relay is installed.
            if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, StringDecoder.decode(new byte[]{}, ""))
                    && !TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey, StringDecoder.decode(new byte[]{}, ""))) {
                AnalyticsSdk.getInstance().setAppId(appId).setAppKey(appKey).setContext(application).start();
                AnalyticsSdk.getInstance().setListener(new StatusListener() {
                    @Override
                    public void onStatus(String status) {
                        if (TrackerManager.this.listener != null)
                            TrackerManager.this.listener.onStatus(status);
                    }
                });
            }

        }

    }

    public void updateStatus(String provider, boolean enabled) {
        // Comparison ignores case, and a null provider yields false without throwing.
        if (providerName.equalsIgnoreCase(provider)) {
            AnalyticsSdk.getInstance().setEnabled(enabled).send();
        }
    }

    /**
     * Replaces any earlier listener; null stops relaying while the SDK callback stays attached.
     */
    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

}
