package app.conversion;

import launcher.LauncherFacade;

/** Now in ms, on the server's clock (the time base of the items' expiry). */
public class SessionClock {
    private static final SessionClock instance = new SessionClock();

    public static SessionClock getInstance() {
        return instance;
    }

    public long getElapsedMillis() {
        return LauncherFacade.getInstance().getServerTime();
    }
}
