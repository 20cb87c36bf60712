/*
 * Schedules reconnect attempts for the session singleton in response to app events, all on a
 * main-thread Handler. start registers for four event types and records the current connectivity
 * and network type, and onEvent dispatches network, session-state and visibility changes. A
 * disconnect queues retryTask with a doubling delay, while scheduleDelayed arms delayedTask and
 * blocks every other attempt until it fires. tryConnect is the only caller of
 * SessionManager.connect here and proceeds only when no fixed delay is pending, the app is in the
 * foreground and the network is up.
 */
package app.session;

import app.analytics.AppTracker;

import android.os.Handler;
import android.os.Looper;

import app.deeplink.DeeplinkConfig;
import app.events.AppEventListener;
import app.events.EventTracker;
import app.events.EventType;

import app.util.DeviceInfo;

public class ReloginScheduler implements AppEventListener {

    private static ReloginScheduler instance = null;
    /**
     * Last known connectivity; onNetworkChanged compares against it to spot transitions.
     */
    private boolean networkConnected;

    private Handler handler;
    private int networkState;
    private boolean scheduled;
    private int attempts;
    /**
     * Seconds before the next retry: 1 at first, doubled from the second attempt on, capped at 60,
     * and reset by cancelPending.
     */
    private int backoffSeconds;
    /**
     * Seconds of the fixed delay set by scheduleDelayed. While nonzero it blocks both tryConnect
     * and scheduleBackoff. cancelPending leaves it alone; it is cleared only on LOGGED_IN or when
     * delayedTask runs.
     */
    private int pendingDelay;

    public ReloginScheduler() {
        // The main looper makes both runnables run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        scheduled = false;
        attempts = 0;
        backoffSeconds = 1;
    }

    public static ReloginScheduler getInstance() {
        if (instance == null)
            instance = new ReloginScheduler();
        return instance;
    }

    public void resumeIfNeeded() {
        if (networkConnected) {
            cancelPending();
            tryConnect();
        }
    }

    public void start() {
        EventTracker.getInstance().register(this, EventType.NETWORK_CHANGED);
        EventTracker.getInstance().register(this, EventType.SESSION_STATE_CHANGED);
        EventTracker.getInstance().register(this, EventType.APP_SHOWN);
        EventTracker.getInstance().register(this, EventType.APP_HIDDEN);
        networkConnected = DeviceInfo.isNetworkConnected(com.appsflyer.AppState.getContext());
        networkState = DeviceInfo.getActiveNetworkType(com.appsflyer.AppState.getContext());
        // Clears any queued retry, so backoff restarts at one second.
        cancelPending();
    }

    boolean isDelayed() {
        return pendingDelay != 0;
    }

    public void cancelPending() {
        // Only retryTask is removed; a posted delayedTask stays queued.
        handler.removeCallbacks(retryTask);
        scheduled = false;
        attempts = 0;
        backoffSeconds = 1;
    }

    @Override
    public void onEvent(EventType e, Object data) {
        switch (e) {
            case SESSION_STATE_CHANGED:
                // The casts assume each event type carries the matching payload type.
                handleStatus((SessionManager.State) data);
                break;
            case NETWORK_CHANGED:
                onNetworkChanged((Boolean) data);
                break;
            case APP_SHOWN:
                retryIfDisconnected();
                break;
            case APP_HIDDEN:
                onHidden();
                break;
        }
    }

    private void retryIfDisconnected() {
        if (!SessionManager.getInstance().isConnected())
            tryConnect();
    }

    private void handleStatus(SessionManager.State s) {
        switch (s) {
            case LOGGED_IN:
                cancelPending();
                pendingDelay = 0;
                break;
            case DISCONNECTED:
                if (DeeplinkConfig.getInstance().isTrackingDisabledOnFailure())
                    AppTracker.setEnabled(false);
                scheduleBackoff();
                break;
        }
    }

    private void onNetworkChanged(boolean connected) {
        int currentNetwork = DeviceInfo.getActiveNetworkType(com.appsflyer.AppState.getContext());
        // Reconnects only when now connected and something changed: connectivity was off, the
        // network type differs, or the session reports it needs a reconnect.
        if (connected && (connected != networkConnected || currentNetwork != networkState || SessionManager.getInstance().needsReconnect())) {
            cancelPending();
            tryConnect();
        }
        networkConnected = connected;
        networkState = DeviceInfo.getActiveNetworkType(com.appsflyer.AppState.getContext());
    }

    private void scheduleBackoff() {
        // Worked delays: attempt 1 waits 1 s, 2 waits 2 s, then 4, 8, 16, 32; attempt 7 would be
        // 64 and is clamped to 60, which then repeats.
        if (isDelayed()) return;
        SessionManager.State current = SessionManager.getInstance().getState();
        switch (current) {
            // A session that is already up or connecting needs no retry.
            case LOGGED_IN:
            case CONNECTING:
            case CONNECTED:
                return;
        }
        // Exponential backoff from the second attempt on, capped at 60 seconds.
        attempts++;
        if (attempts > 1) {
            backoffSeconds = backoffSeconds * 2;
            if (backoffSeconds > 60)
                backoffSeconds = 60;
        }
        // Removing first keeps at most one retry queued.
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, backoffSeconds * 1000);
    }

    public void scheduleDelayed(int seconds) {
        // Replaces any earlier delayed task; a value of zero posts immediately without blocking
        // anything.
        pendingDelay = seconds;
        handler.removeCallbacks(delayedTask);
        handler.postDelayed(delayedTask, pendingDelay * 1000);
    }

    private void onHidden() {
    }

    Runnable retryTask;
    Runnable delayedTask;

    {
        retryTask = new Runnable() {
            @Override
            public void run() {
                tryConnect();
            }
        };
        delayedTask = new Runnable() {
            @Override
            public void run() {
                pendingDelay = 0;
                // Resets backoff after the delay ends so the next failure starts again from one
                // second.
                cancelPending();
                tryConnect();
            }
        };
    }

    private void tryConnect() {
        if (isDelayed()) return;
        if (com.appsflyer.AppState.foreground && DeviceInfo.isNetworkConnected(com.appsflyer.AppState.getContext())) {
            // A connect starts now, so a queued retry would be redundant.
            handler.removeCallbacks(retryTask);
            SessionManager.getInstance().connect();
        }
    }
}
