package session;

/** The state of the purchase server's session, posted as CLEANUP on the events bus. */
public class SessionManager {
    public enum State { READY }
}
