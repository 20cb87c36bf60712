package app.deeplink;

/** The clock in ms that expiry times are read against. */
public class NativeTimer {
    private static final NativeTimer instance = new NativeTimer();

    public static NativeTimer instance() {
        return instance;
    }

    public long elapsedRealtime() {
        return System.currentTimeMillis();
    }
}
