/*
 * Fixed key, payload and creation time, with a sequence timestamp and retry counter that callers
 * set.
 */
package app.analytics;

import app.json.Payload;

/**
 * One queued analytics event: its key, payload, creation time, sequence id (0 until assigned) and retry count.
 */
public class EventRecord {
    private final String key;
    private final Payload payload;
    private final long createdAt;
    /**
     * Stays 0 until setTimestamp runs.
     */
    private long timestamp;
    private int retryCount;

    public EventRecord(String key, Payload payload) {
        this.key = key;
        this.payload = payload;
        // Wall-clock milliseconds when the record is built, fixed afterwards.
        this.createdAt = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the payload passed to the constructor.
     */
    public Payload getCallback() {
        return payload;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * No check is made, so any count, including a negative one, is stored.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
