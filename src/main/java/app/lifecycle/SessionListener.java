package app.lifecycle;

import android.app.Activity;

public interface SessionListener {

    void onSessionStart();

    void onSessionEnd(String ssid, long ssstart, long duration);

    void onUsageReport(String ssid, long ssstart, long start, long duration);

    void onActivityEnd(String ssid, long ssstart, String key, long start, long duration);

    void onIdle();


    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
