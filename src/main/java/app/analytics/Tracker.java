package app.analytics;

import app.json.Payload;

public interface Tracker {
    void initialize();

    void trackEvent(String eventName, Payload callback, boolean immediatePost);

    void stop();

    void onPause();

    void flush(boolean immediate);

    void onResume();

    void start();
}
