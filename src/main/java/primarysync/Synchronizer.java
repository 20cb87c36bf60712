package primarysync;

import app.session.SessionManager;

/**
 * Brings the game in step with the server: opens the server session when it is not logged in.
 */
public class Synchronizer {
    private static final Synchronizer INSTANCE = new Synchronizer();

    protected Synchronizer() {}

    public static Synchronizer getInstance() {
        return INSTANCE;
    }

    public void sync() {
        if (!SessionManager.getInstance().isConnected()) {
            SessionManager.getInstance().connect();
        }
    }
}
