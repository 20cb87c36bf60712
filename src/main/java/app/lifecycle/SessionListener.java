/*
 * Callbacks through which a session tracker reports session start and end, periodic usage slices,
 * per-activity visible time, idle points, and activity pause and resume.
 */
package app.lifecycle;

import android.app.Activity;

public interface SessionListener {

    void onSessionStart();

    void onSessionEnd(String sessionId, long sessionStart, long duration);

    void onUsageReport(String sessionId, long sessionStart, long start, long duration);

    void onActivityEnd(String sessionId, long sessionStart, String key, long start, long duration);

    void onIdle();


    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
