package app.analytics;

import app.json.Payload;

/**
 * The older upload protocol: a {@link Tracker} over {@link EventQueue}, whose worker thread sends each queued event.
 * While disabled the worker is stopped, so events stay queued until uploads are enabled again.
 */
public class EngineImpl implements Tracker {
    static final int FLUSH = 1;
    private final EventQueue queue = new EventQueue();
    private boolean enabled = true;

    public EngineImpl() {
        queue.start();
    }

    @Override
    public void track(String eventName, Payload callback, boolean immediatePost) {
        queue.enqueue(eventName, callback);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            if (enabled) {
                queue.start();
                requestFlush();
            } else {
                queue.stop();
            }
        }
    }

    @Override
    public void stop() {
        queue.stop();
    }

    @Override
    public void onPause() {
        requestFlush();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestFlush() {
        queue.scheduleFlush(FLUSH);
    }

    @Override
    public void restartFlushTimer() {
    }

    @Override
    public void resetRetriesAndFlush() {
        requestFlush();
    }
}
