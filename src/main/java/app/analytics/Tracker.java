/*
 * Contract for an event tracker: enabling, tracking events with optional immediate posting, flush
 * control and lifecycle callbacks.
 */
package app.analytics;

import app.json.Payload;

public interface Tracker {
    void setEnabled(boolean enabled);

    void track(String eventName, Payload callback, boolean immediatePost);

    void stop();

    void onPause();

    void requestFlush();

    void onResume();

    void restartFlushTimer();

    void resetRetriesAndFlush();
}
