// Stand-in for an outside analytics/tracking SDK (not available here): keeps what it is given, logs its start and each
// status it sends, and tells its listener the status it sent.
package analytics;

import android.app.Application;
import android.util.Log;

import app.offers.StatusListener;

public class AnalyticsSdk {

    private static final String TAG = "AnalyticsSdkStandIn";
    private static final AnalyticsSdk INSTANCE = new AnalyticsSdk();

    private String appId;
    private Application context;
    private boolean enabled = true;
    private StatusListener listener;

    public static AnalyticsSdk getInstance() {
        return INSTANCE;
    }

    public AnalyticsSdk setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AnalyticsSdk setAppKey(String appKey) {
        return this;
    }

    public AnalyticsSdk setContext(Application context) {
        this.context = context;
        return this;
    }

    public void start() {
        Log.i(TAG, "start app " + appId + " in " + context);
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public AnalyticsSdk setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void send() {
        String status = enabled ? "enabled" : "disabled";
        Log.i(TAG, "send status " + status + " for app " + appId);
        if (listener != null) {
            listener.onStatus(status);
        }
    }
}
