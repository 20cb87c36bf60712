/*
 * Keeps one shared record of the current activity, a script-ready flag and the last status code
 * and message, fed by Android's activity lifecycle callbacks.
 */
package ads.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 当前 Activity 与 JS 状态（由 Application 注册为生命周期回调）
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Eagerly created, so getInstance never returns null.
     */
    private static final ActivityTracker instance = new ActivityTracker();

    /** JS 已就绪 */
    public boolean jsReady;
    private Activity activity;
    private int statusCode;
    private String statusMessage = "";

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setStatus(int code, String taskId, String message) {
        this.statusCode = code;
        this.statusMessage = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both creation and resume make the activity current, so the most recently created or
        // resumed one wins.
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        // The shared foreground flag is true between resume and pause.
        com.appsflyer.AppState.foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        com.appsflyer.AppState.foreground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so a late destroy of an
        // older activity leaves a newer reference intact.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
