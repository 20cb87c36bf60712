package primary;

/**
 * The server's clock: the local time corrected by the offset that the session server's replies carry.
 */
public class ServerClock {
    private static final ServerClock INSTANCE = new ServerClock();
    private long offset = 0L;

    protected ServerClock() {}

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    // Takes the server's time (ms) from a reply.
    public void sync(long serverTime) {
        if (serverTime > 0L) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public long now() {
        return System.currentTimeMillis() + offset;
    }
}
